/*
 * Forwards a no-argument call to the captured function and returns whatever it returns. All three
 * kind branches do the same thing, so kind does not change the result.
 */
package com.pelrafen.an4.ui.utils.events;

import kotlin.jvm.functions.Function0;

final public class EventsFilterRowInvoker implements Function0 {
    public final int kind;
    public final Function0 function;

    public EventsFilterRowInvoker(Function0 function, int kind) {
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
