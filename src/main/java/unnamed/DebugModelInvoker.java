package unnamed;

import com.pelrafen.an4.ui.debug.DebugModel;
import com.pelrafen.an4.ui.debug.DebugViewKt;

import kotlin.jvm.functions.Function0;

public final class
DebugModelInvoker implements Function0
{
  public final DebugModel model;
  public final int        kind;

  public
  DebugModelInvoker (DebugModel model, int kind)
  {
    this.kind = kind;
    this.model = model;
  }

  @Override
  public final Object
  invoke()
  {
    // A kind of 0 stops the model, and every other kind requests live playback. The called
    // function's result is returned unchanged.
    switch (kind)
    {
      default:
        return DebugViewKt.requestPlayLive (model);

      case 0:
        return DebugViewKt.stopModel (model);
    }
  }
}
