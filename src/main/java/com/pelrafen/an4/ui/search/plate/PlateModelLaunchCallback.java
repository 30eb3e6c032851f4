/*
 * Serves two no-argument plate search actions from one Function0 class, chosen by kind. Kind 0
 * sets the shared state to true from a coroutine started in the given scope. Any other kind
 * refreshes the PlateModel and then sets the same state to false. The target field is a
 * CoroutineScope for kind 0 and a PlateModel otherwise.
 */
package com.pelrafen.an4.ui.search.plate;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PlateModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;
    public final MutableState state;

    public PlateModelLaunchCallback(Object target, MutableState mutableState, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Because the state is written inside the launched coroutine, the write can happen
            // after invoke has returned the Job, depending on the scope's dispatcher.
            case 0:
                // The filter button opens the filter dialog from a coroutine.
                return kotlinx.coroutines.BuildersKt.launch((CoroutineScope) this.target,
                        kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> {
                            this.state.setValue(true);
                            return kotlin.Unit.INSTANCE;
                        });
            // The refresh is started before the state is cleared, and both happen on the calling
            // thread.
            default:
                ((PlateModel) this.target).refresh();
                this.state.setValue(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
