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
        // Each kind wraps the same captured callback for a different click target. Unknown kinds
        // go to the events list handler.
        switch (this.kind) {
            case 0:
                return EventViewsKt$FilterRow$4$3.onClick(this.function);
            case 1:
                return EventViewsKt$TimeIndicator$1.onClick(this.function);
            default:
                return EventsListKt$EventsList$8$1$3.onClick(this.function);
        }
    }
}
