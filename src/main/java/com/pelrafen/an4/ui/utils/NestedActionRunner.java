/*
 * Wraps a Function0 so it can be passed on as a no-argument action, and kind decides whether a
 * null wrapped action is tolerated. Kind 0 skips a null action and returns Unit. Every other kind
 * calls the action directly and returns whatever it returns.
 */
package com.pelrafen.an4.ui.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NestedActionRunner implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final Function0 action;

    public NestedActionRunner(Function0 function0, int kind) {
        this.kind = kind;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object runLeftAction;
        Function0 function0 = this.action;
        switch (this.kind) {
            case 0:
                // The dismiss callback is optional.
                if (function0 != null) function0.invoke();
                runLeftAction = Unit.INSTANCE;
                break;
            // Kinds 1 and above all behave the same, and here a null action throws
            // NullPointerException.
            case 1:
                runLeftAction = function0.invoke();
                break;
            case 2:
                runLeftAction = function0.invoke();
                break;
            case 3:
                runLeftAction = function0.invoke();
                break;
            case 4:
                runLeftAction = function0.invoke();
                break;
            default:
                runLeftAction = function0.invoke();
                break;
        }
        return runLeftAction;
    }
}
