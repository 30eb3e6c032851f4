package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.jvm.functions.Function1;

/**
 * Index callback combining a Function1 with a DashboardState; kind 0 selects an operator, every
 * other kind a value.
 */
public final class DashboardStateIntCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 function;
    public final DashboardState state;

    public DashboardStateIntCallback(Function1 function, DashboardState state, int kind) {
        this.kind = kind;
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // A null or non-Integer arg fails here for both kinds.
        int index = (Integer)arg;
        switch (this.kind) {
            case 0:
                return DialogFilterKt$DialogFilter$2$1.selectOperator(this.function, this.state, index);
            default:
                return DialogFilterKt$DialogFilter$2$1$1$4.selectValue(this.function, this.state, index);
        }
    }
}
