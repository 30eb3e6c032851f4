package com.pelrafen.an4.ui.search.plate;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Both branches use state. target is a CoroutineScope for kind 0 and a PlateModel for any other
 * kind.
 */
public final class PlateModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;
    public final MutableState state;

    public PlateModelLaunchCallback(Object obj, MutableState mutableState, int i) {
        this.kind = i;
        this.target = obj;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SearchPlateViewKt$SearchByPlateView$3.launchHideDialog((CoroutineScope) this.target, this.state);
            default:
                return SearchPlateViewKt$SearchByPlateView$3$2.refreshAndHideDialog((PlateModel) this.target, this.state);
        }
    }
}
