/*
 * Turns a composer and change-flag pair into one of two composable view calls, picked by the
 * variant. The captured modifier, text, action and two integers are passed through unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.pelrafen.an4.ui.camera.views.TimelineViewKt;
import com.pelrafen.an4.ui.utils.events.EventViewsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCallAdapter implements Function2 {
    public final int variant;
    public final Function0 action;
    public final int changed;
    public final Modifier modifier;
    public final String text;
    public final int defaults;

    /**
     * Arguments are stored out of order: i becomes changed, i2 becomes defaults and i3 becomes
     * variant.
     */
    public ComposableCallAdapter(Modifier modifier, String str, Function0 function0, int i, int i2, int i3) {
        this.variant = i3;
        this.action = function0;
        this.changed = i;
        this.modifier = modifier;
        this.text = str;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 calls the event views' time indicator. Every other value, not just 1, goes to
        // the timeline view's delegate.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return EventViewsKt.timeIndicatorUpdate(this.modifier, this.text, this.action, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return TimelineViewKt.exportLambdaDelegate(this.modifier, this.text, this.action, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
