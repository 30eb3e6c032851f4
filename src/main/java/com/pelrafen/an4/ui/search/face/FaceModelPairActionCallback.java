/*
 * Serves three no-argument face search actions from one Function0 class, chosen by kind. Kinds 0
 * and 1 move the model's filter one interval back or forward from the interval the events state
 * currently reports. Any other kind shows a bottom sheet from a coroutine. For kinds 0 and 1 the
 * first field must be a FaceModel and the second an EventsState; otherwise they must be a
 * CoroutineScope and a SheetState.
 */
package com.pelrafen.an4.ui.search.face;

import androidx.compose.material3.SheetState;

import com.pelrafen.an4.ui.detectors.EventsState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class FaceModelPairActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object first;
    public final Object second;

    public FaceModelPairActionCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // The new interval is taken from the events state, not the model, so the step starts
            // from whatever interval is on display at call time.
            case 0:
                ((FaceModel) this.first).setFilterInterval(((EventsState) this.second).getCurrentInterval().prev());
                return kotlin.Unit.INSTANCE;
            case 1:
                ((FaceModel) this.first).setFilterInterval(((EventsState) this.second).getCurrentInterval().next());
                return kotlin.Unit.INSTANCE;
            // Kinds 2 and above show the sheet in a new coroutine and return its Job without
            // waiting for it to open.
            default:
                return kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.first, kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ((SheetState) this.second).show(continuation));
        }
    }
}
