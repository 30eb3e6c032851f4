/*
 * Changes a captured Boolean state: kind 0 flips it, kind 1 sets it true and any other kind sets
 * it false, each returning Unit.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MutableStateLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final MutableState state;

    public MutableStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Comparing with Boolean.TRUE treats a null or non-Boolean value as false, so the
                // toggle then stores true.
                this.state.setValue(!Boolean.TRUE.equals(this.state.getValue()));
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(true);
                return Unit.INSTANCE;
            default:
                this.state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
