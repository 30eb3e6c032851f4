package unnamed;

import com.pelrafen.an4.ui.debug.DebugModel;

import kotlin.Unit;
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
    // A kind of 0 stops the model, and every other kind requests live playback.
    switch (kind)
    {
      default:
        model.playLive ();
        return Unit.INSTANCE;

      case 0:
        model.stop ();
        return Unit.INSTANCE;
    }
  }
}
