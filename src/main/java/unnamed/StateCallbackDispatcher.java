/*
 * Serves many one-argument Kotlin callbacks from one class. Each instance captures a MutableState
 * and a fixed caseIndex. invoke casts the incoming value to the type its branch expects and passes
 * it, with the state, to the matching helper, and the helper's result becomes the callback's
 * return value. One instance serves one kind of callback, since caseIndex never changes after
 * construction.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import coil.compose.AsyncImagePainter;

import com.pelrafen.an4.ui.alerts.AlertsListTabsKt;
import com.pelrafen.an4.ui.dashboards.widgets.tables.WidgetTableBaseKt;
import com.pelrafen.an4.ui.event.EventDetailViewKt;
import com.pelrafen.an4.ui.event.EventItemViewKt;
import com.pelrafen.an4.ui.lists.EditingDialogsKt;
import com.pelrafen.an4.ui.login.LoginViewKt;
import com.pelrafen.an4.ui.plan.FloorViewKt;
import com.pelrafen.an4.ui.ptz.PtzViewKt;
import com.pelrafen.an4.ui.search.face.SearchFaceViewKt;
import com.pelrafen.an4.ui.utils.JoystickKt;
import com.pelrafen.an4.ui.utils.draggables.DraggableFrameKt;
import com.pelrafen.an4.ui.utils.navigation.NavigationItemIconKt;
import com.pelrafen.utils.ui.TextDynamicDisplayKt;
import com.pelrafen.utils.ui.ToolbarMenuItemsKt;
import com.pelrafen.utils.ui.TwoStateIconSwitcherKt;
import com.pelrafen.utils.ui.sliders.HorisontalSlidingLayoutKt;
import com.pelrafen.utils.ui.sliders.SlidingPosition;
import com.pelrafen.utils.ui.sliders.VerticalSlidingLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shared callback that passes the received value, together with the captured
 * {@link MutableState}, to the handler selected by {@code caseIndex}.
 */
public final class StateCallbackDispatcher implements Function1 {

    /**
     * The state that every branch reads or writes; the same object goes to whichever helper
     * caseIndex selects.
     */
    public final MutableState state;
    /** Selects the branch in {@link #invoke(Object)}. */
    public final int caseIndex;

    /**
     * Neither argument is checked; a caseIndex outside 0 to 26 is not rejected but routed to the
     * default branch.
     */
    public StateCallbackDispatcher(MutableState state, int caseIndex) {
        this.state = state;
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object value) {
        // The value must have the type the chosen branch casts to, or invoke throws
        // ClassCastException; the Boolean and Float branches also throw NullPointerException on
        // null when unboxing.
        switch (caseIndex) {
            case 0:
            return AlertsListTabsKt.updateBooleanState(state, ((Boolean) value).booleanValue());

            case 1:
            return DraggableFrameKt.updateBooleanState(state, ((Boolean) value).booleanValue());

            case 2:
            return EditingDialogsKt.updateBooleanState(state, ((Boolean) value).booleanValue());

            case 3:
            return EventDetailViewKt.updateTextState(state, (String) value);

            case 4:
            return EventItemViewKt.updateTextState(state, (String) value);

            case 5:
            return FloorViewKt.updateLayoutState(state, (LayoutCoordinates) value);

            case 6:
            return HorisontalSlidingLayoutKt.updatePositionState(state, (SlidingPosition) value);

            case 7:
            return JoystickKt.updateLayoutState(state, (LayoutCoordinates) value);

            case 8:
            return LoginViewKt.updateBooleanState(state, ((Boolean) value).booleanValue());

            case 9:
            // Stores the float value directly in the state.
            Float floatValue = (Float) value;
            floatValue.floatValue();
            // Stores the boxed Float itself, so readers of the state get a Float object.
            state.setValue(floatValue);
            // Returns Unit.INSTANCE because no helper supplies a result here, which matches what a
            // Kotlin callback returning Unit gives back.
            return Unit.INSTANCE;

            case 10:
            return NavigationItemIconKt.updateLayoutState(state, (LayoutCoordinates) value);

        case 11:
            return PtzViewKt.updateRectState(state, (Rect) value);

        case 12:
            return SearchFaceViewKt.updateBooleanState(state, ((Boolean) value).booleanValue());

        case 13:
            return TextDynamicDisplayKt.drawWithState(state, (ContentDrawScope) value);

        case 14:
            return ToolbarMenuItemsKt.updateBooleanState(state, ((Boolean) value).booleanValue());

        // Cases 15 through 20 all call TwoStateIconSwitcherKt, each with a different setter, so
        // swapping two indexes changes which state a toggle writes.
        case 15:
            return TwoStateIconSwitcherKt.setToggleState(state, ((Boolean) value).booleanValue());

        case 16:
            return TwoStateIconSwitcherKt.setIconState(state, ((Boolean) value).booleanValue());

        case 17:
            return TwoStateIconSwitcherKt.setSwitchedState(state, ((Boolean) value).booleanValue());

        case 18:
            return TwoStateIconSwitcherKt.setCheckedState(state, ((Boolean) value).booleanValue());

        case 19:
            return TwoStateIconSwitcherKt.setSelectedState(state, ((Boolean) value).booleanValue());

        case 20:
            return TwoStateIconSwitcherKt.setActiveState(state, ((Boolean) value).booleanValue());

        case 21:
            return VerticalSlidingLayoutKt.updatePositionState(state, (SlidingPosition) value);

        case 22:
            // Cases 22 to 24 split image loading by AsyncImagePainter state; loading, success and
            // error each need their own index because each branch casts to that exact subclass.
            return WidgetTableBaseKt.onImageLoading(state, (AsyncImagePainter.State.Loading) value);

        case 23:
            return WidgetTableBaseKt.onImageSuccess(state, (AsyncImagePainter.State.Success) value);

        case 24:
            return WidgetTableBaseKt.onImageError(state, (AsyncImagePainter.State.Error) value);

        case 25:
            return FocusChangeHandler.onFocusChanged(state, (FocusState) value);

        case 26:
            return OffsetHandler.updateOffset(state, (Offset) value);

        default:
            // Any other index, negatives included, casts the value to String for StringHandler.
            return StringHandler.updateText(state, (String) value);
        }
    }
}
