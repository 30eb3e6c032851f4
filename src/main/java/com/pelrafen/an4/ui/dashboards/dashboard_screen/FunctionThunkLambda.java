/*
 * Calls the captured Function0 and returns its result; every kind runs that same call, so kind
 * only tells instances apart.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.jvm.functions.Function0;

public final class FunctionThunkLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Dereferenced without a null check when invoke runs.
     */
    public final Function0 function;

    public FunctionThunkLambda(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.function.invoke();
            case 1:
                return this.function.invoke();
            default:
                return this.function.invoke();
        }
    }
}
