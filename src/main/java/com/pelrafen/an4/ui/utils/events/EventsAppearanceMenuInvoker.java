package com.pelrafen.an4.ui.utils.events;

import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Captures a callback and the menu scope so that several menu items share one class.
 */
final public class EventsAppearanceMenuInvoker implements Function0 {
    public final int kind;
    public final Function1 function;
    public final OverflowMenuScope scope;

    public EventsAppearanceMenuInvoker(Function1 function, OverflowMenuScope scope, int kind) {
        this.kind = kind;
        this.function = function;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        // Kind order does not follow item order. 1 runs the third item and 2 the fifth, while 3
        // and any unknown kind run the second.
        switch (this.kind) {
            case 0:
                return EventViewsKt$EventsAppearanceMenu$1.onFirstItemClick(this.function, this.scope);
            case 1:
                return EventViewsKt$EventsAppearanceMenu$1.onThirdItemClick(this.function, this.scope);
            case 2:
                return EventViewsKt$EventsAppearanceMenu$1.onFifthItemClick(this.function, this.scope);
            default:
                return EventViewsKt$EventsAppearanceMenu$1.onSecondItemClick(this.function, this.scope);
        }
    }
}
