/*
 * Wraps an optional composable content lambda so that it runs inside trace markers, and skips it
 * when the composer reports that nothing changed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OptionalContentWrapper implements Function2 {
    public final Function2 content;

    public OptionalContentWrapper(Function2 function2) {
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The low two bits of changed equal to 2 mean the parameters are known unchanged. With
        // skipping on, the whole group is skipped and content is not invoked.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-483651505, changed, -1, "com.pelrafen.utils.ui.ListItemPro.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ListItemPro.kt:97)");
            }
            Function2 function2 = this.content;
            // A null content draws nothing. A non-null one is invoked with 0 change flags, so it
            // gets no skip hints from this caller.
            if (function2 != null) {
                function2.invoke(composer, 0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
