/*
 * One Function1 class serves five call sites. The selector picks which view helper receives the
 * five captured objects plus the invocation argument. Each branch casts the untyped fields back to
 * that helper's parameter types. A field's role depends entirely on the selector, so a mismatched
 * selector or argument order fails with ClassCastException at invoke time, not at construction.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.lifecycle.LifecycleOwner;

import com.pelrafen.an4.ui.camera.CameraModel;
import com.pelrafen.an4.ui.camera.views.CameraTileViewKt;
import com.pelrafen.an4.ui.event.Action;
import com.pelrafen.an4.ui.event.EventDetailViewKt;
import com.pelrafen.an4.ui.event.EventItemModel;
import com.pelrafen.an4.ui.event.EventItemState;
import com.pelrafen.an4.ui.event.EventItemViewKt;
import com.pelrafen.an4.ui.search.face.FaceModel;
import com.pelrafen.an4.ui.search.face.SearchFaceViewKt;
import com.pelrafen.an4.utils.players.Player;
import com.pelrafen.model.events.BaseEvent;
import com.pelrafen.utils.pickers.date.DatePickerKt;
import com.pelrafen.utils.pickers.date.DatePickerState;

import j$.time.LocalDate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import kotlinx.coroutines.CoroutineScope;

// Function1 that dispatches to one of several composable callbacks chosen by the selector
public final class ComposeBranchLambda implements Function1 {

    /**
     * 0 is the lifecycle observer, 1 the year grid, 2 the event-detail action and 3 the event-item
     * action; any other value, including the 4 set by the typed constructor, runs the face-search
     * effect.
     */
    public final int selector;
    public final Object first, second, third, fourth, fifth;

    /**
     * Stores the first string in third and the second in second. The default branch reads them
     * back as (third, second), so the helper gets them in their original order.
     */
    public ComposeBranchLambda(FaceModel faceModel, String firstString, String secondString, CoroutineScope scope, SheetState sheetState) {
        this.selector = 4;
        this.first = faceModel;
        this.third = firstString;
        this.second = secondString;
        this.fourth = scope;
        this.fifth = sheetState;
    }

    /**
     * Keeps the fields in argument order; only the selector gives them meaning.
     */
    public ComposeBranchLambda(Object first, Object second, Object third, Object fourth, Object fifth, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (selector) {
            // Branch 0 and the default branch receive a DisposableEffectScope, branch 1 a
            // LazyGridScope, and branches 2 and 3 an Action.
            case 0: {
                DisposableEffectScope dispose = (DisposableEffectScope) arg;
                return CameraTileViewKt.observeLifecycleEffect((LifecycleOwner) first, (CameraModel) second, (String) third, (Player.State) fourth, (Boolean) fifth, dispose);
            }
            case 1: {
                LocalDate date = (LocalDate) fifth;
                LazyGridScope scope = (LazyGridScope) arg;
                return DatePickerKt.yearGridContent((IntRange) first, (DatePickerState) second, (CoroutineScope) third, (PagerState) fourth, date, scope);
            }
            case 2: {
                Action action = (Action) arg;
                EventItemModel itemModel = (EventItemModel) fourth;
                // Branch 2 takes a Function1 callback and a State in fifth, while branch 3 takes a
                // Function2 and a BaseEvent and keeps the model in fifth.
                return EventDetailViewKt.handleEventAction((Function1) first, (Context) second, (EventItemState) third, itemModel, (State) fifth, action);
            }
            case 3: {
                EventItemModel model = (EventItemModel) fifth;
                Action action = (Action) arg;
                Context ctx = (Context) third;
                EventItemState state = (EventItemState) fourth;
                return EventItemViewKt.handleEventAction((Function2) first, (BaseEvent) second, ctx, state, model, action);
            }
            default: {
                DisposableEffectScope dispose = (DisposableEffectScope) arg;
                return SearchFaceViewKt.startSearchEffect((FaceModel) first, (String) third, (String) second, (CoroutineScope) fourth, (SheetState) fifth, dispose);
            }
        }
    }

}
