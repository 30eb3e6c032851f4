/*
 * Forwards invoke to a wrapped parameterless function and returns its result unchanged; both
 * branches of the switch make the same call, so every kind behaves identically.
 */
package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;

public final class Function0Invoker implements Function0 {

    public final int kind;

    public final Function0 function;
    public Function0Invoker(Function0 function, int kind) {
        this.kind = kind;this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.function.invoke();
            default:
                return this.function.invoke();
        }
    }
}
