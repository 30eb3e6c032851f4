/*
 * Turns a two-int callback into a no-argument action that sends one fixed unit step chosen by
 * kind: kind 0 sends (-1, 0), kind 1 sends (1, 0), kind 2 sends (0, -1) and any other kind sends
 * (0, 1).
 */
package com.pelrafen.an4.ui.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class Function2ActionRunner implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    /**
     * Receives the step as its two arguments; its return value is dropped and Unit is returned
     * instead.
     */
    public final Function2 action;

    public Function2ActionRunner(int kind, Function2 function2) {
        this.kind = kind;
        this.action = function2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object dragUp;
        Function2 function2 = this.action;
        switch (this.kind) {
            case 0:
                function2.invoke(-1, 0);
                dragUp = Unit.INSTANCE;
                break;
            case 1:
                function2.invoke(1, 0);
                dragUp = Unit.INSTANCE;
                break;
            case 2:
                function2.invoke(0, -1);
                dragUp = Unit.INSTANCE;
                break;
            default:
                function2.invoke(0, 1);
                dragUp = Unit.INSTANCE;
                break;
        }
        return dragUp;
    }
}
