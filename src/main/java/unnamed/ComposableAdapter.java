/*
 * One Function2 class stands in for many composable calls. The constructor captures four objects,
 * two ints and a kind code, and invoke(composer, changed) uses the kind to pick a composable
 * function. It casts the captured objects to that function's parameter types and passes param1,
 * param2, the Composer and the Integer after them. The casts are unchecked until invoke runs, so a
 * captured argument of the wrong type for the chosen kind fails only then, with
 * ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavController;

import com.pelrafen.an4.ui.camera.CameraViewState;
import com.pelrafen.an4.ui.camera.TimelineState;
import com.pelrafen.an4.ui.camera.ToolbarViewsKt;
import com.pelrafen.an4.ui.camera.ruler2.ExportKt;
import com.pelrafen.an4.ui.camera.ruler2.IntervalsKt;
import com.pelrafen.an4.ui.camera.ruler2.RulerScope;
import com.pelrafen.an4.ui.camera.views.CameraTileViewKt;
import com.pelrafen.an4.ui.event.Event_viewsKt;
import com.pelrafen.an4.ui.lists.EditingDialogsKt;
import com.pelrafen.an4.ui.ptz.PtzPage;
import com.pelrafen.an4.ui.ptz.PtzState;
import com.pelrafen.an4.ui.ptz.PtzViewKt;
import com.pelrafen.an4.ui.settings.PrefViewsKt;
import com.pelrafen.an4.ui.utils.JoystickKt;
import com.pelrafen.an4.utils.video.exo.ExoVideoView;
import com.pelrafen.model.archive.TimeInterval;
import com.pelrafen.utils.pickers.date.DatePickerKt;
import com.pelrafen.utils.pickers.date.DatePickerState;
import com.pelrafen.utils.ui.Loading;
import com.pelrafen.utils.ui.ToolbarKt;

import j$.time.LocalDate;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.IntRange;

/**
 * Adapter that implements functional interface for composable functions.
 */
public final class ComposableAdapter implements Function2 {
    /**
     * Selects the branch in invoke; each of 0 through 13 has its own case, and any other value
     * falls to the cameraToolbar default.
     */
    public final int kind;
    /**
     * Second argument of most targets, such as a state object or icon; first argument for the
     * RulerScope targets of kinds 7 and 8.
     */
    public final Object captured1;
    /**
     * First argument of most targets, usually a Modifier but a String or LocalDate in the toolbar
     * and date-picker branches; second for kinds 7 and 8.
     */
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;
    /**
     * param1 and param2 are passed unchanged to every target, right after the four captured
     * objects.
     */
    public final int param1;
    public final int param2;

    /**
     * Stores scope in captured1 and modifier in captured2, which is what kinds 7 and 8 read. Java
     * picks this constructor whenever the static types are RulerScope and Modifier.
     */
    public ComposableAdapter(RulerScope scope, Modifier modifier, Object captured3, Object captured4,
                             int param1, int param2, int kind) {
        this.kind = kind;
        this.captured1 = scope;
        this.captured2 = modifier;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.param1 = param1;
        this.param2 = param2;
    }

    /**
     * The first two slots are swapped: the first argument lands in captured2. So new
     * ComposableAdapter(modifier, cameraState, timeline, videoView, a, b, 0) later calls
     * cameraTileView(modifier, cameraState, timeline, videoView, a, b, composer, changed).
     */
    public ComposableAdapter(Object captured2, Object captured1, Object captured3, Object captured4,
                             int param1, int param2, int kind) {
        this.kind = kind;
        this.captured2 = captured2;
        this.captured1 = captured1;
        this.captured3 = captured3;
        this.captured4 = captured4;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            // Reached only by a kind outside 0 to 13; captured1 and captured3 must both be
            // two-argument functions here.
            default: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return ToolbarViewsKt.cameraToolbar((Modifier) captured2, (Function2) captured1,
                        (Function2) captured3, (Function3) captured4, param1, param2, p4, p5);
            }
            case 12: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return PtzViewKt.ptzView((Modifier) captured2, (PtzState) captured1,
                        (PtzPage) captured3, (Function1) captured4, param1, param2, p4, p5);
            }
            case 13: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                // Here the leading argument is a String rather than a Modifier, and captured1 must
                // be a String too.
                return ToolbarKt.toolbar((String) captured2, (String) captured1, (Function3) captured3,
                        (Function2) captured4, param1, param2, p4, p5);
            }
            case 9: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return JoystickKt.joystickButton((Modifier) captured2, (ImageVector) captured1,
                        (Function0) captured3, (Function0) captured4,
                        param1, param2, p4, p5);
            }
            case 10: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return JoystickKt.joystick((Modifier) captured2, (Function3) captured1,
                        (Function2) captured3, (Function0) captured4, param1, param2, p4, p5);
            }
            case 7: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                // One of only two branches where captured1 comes first in the call, as the
                // RulerScope.
                return ExportKt.exportOverlay((RulerScope) captured1, (Modifier) captured2,
                        (Shape) captured3, (Function1) captured4,
                        param1, param2, p4, p5);
            }
            case 3: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                // The three date-picker branches all read captured1 as the DatePickerState;
                // captured2 is a String here but a LocalDate in kinds 1 and 2.
                return DatePickerKt.datePickerField((String) captured2, (DatePickerState) captured1,
                        (Function1) captured3, (Locale) captured4,
                        param1, param2, p4, p5);
            }
            case 11: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return PrefViewsKt.prefScreen((Modifier) captured2, (String) captured1,
                        (NavController) captured3, (Function4) captured4,
                        param1, param2, p4, p5);
            }
            case 1: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return DatePickerKt.datePickerPager((LocalDate) captured2, (DatePickerState) captured1,
                        (PagerState) captured3, (IntRange) captured4, param1, param2, p4, p5);
            }
            case 0: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return CameraTileViewKt.cameraTileView((Modifier) captured2, (CameraViewState) captured1,
                        (TimelineState) captured3, (ExoVideoView) captured4,
                        param1, param2, p4, p5);
            }
            case 4: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return EditingDialogsKt.editingDialog((Modifier) captured2, (String) captured1,
                        (String) captured3, (Function0) captured4, param1, param2, p4, p5);
            }
            case 2: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return DatePickerKt.datePickerCalendar((LocalDate) captured2, (DatePickerState) captured1,
                        (Locale) captured3, (Function1) captured4,
                        param1, param2, p4, p5);
            }
            case 5: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                // captured1 must be a Bitmap here, while kind 6 expects a Uri in the same slot.
                return Event_viewsKt.eventImage((Modifier) captured2, (Bitmap) captured1, (Loading) captured3,
                        (String) captured4, param1, param2, p4, p5);
            }
            case 6: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                return Event_viewsKt.eventMedia((Modifier) captured2, (Uri) captured1, (String) captured3,
                        (List) captured4, param1, param2, p4, p5);
            }
            case 8: {
                Composer p4 = (Composer) arg1;
                Integer p5 = (Integer) arg2;
                // As in kind 7, the RulerScope in captured1 leads the call and the Modifier
                // follows.
                return IntervalsKt.intervals((RulerScope) captured1, (Modifier) captured2, (List) captured3,
                        (TimeInterval) captured4, param1, param2, p4, p5);
            }
        }
    }
}
