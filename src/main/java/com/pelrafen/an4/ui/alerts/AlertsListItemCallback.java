/*
 * Adapts a two-argument handler so that it receives the Action together with the event inside a
 * captured list item. Both kinds unwrap the item in the same way, so kind has no effect on the
 * result.
 */
package com.pelrafen.an4.ui.alerts;

// Forwards an action on an event, with the captured function and list item, to the handler selected by kind.
public final class AlertsListItemCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function2 function;
    /**
     * The field is typed as ListItem, but invoke casts it to ListItem.Single. Passing any other
     * subtype throws ClassCastException on the first call, not at construction.
     */
    public final com.pelrafen.an4.ui.utils.events.ListItem item;

    public AlertsListItemCallback(kotlin.jvm.functions.Function2 function,
                                  com.pelrafen.an4.ui.utils.events.ListItem item,
                                  int kind) {
        this.kind = kind;
        this.function = function;
        this.item = item;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The second argument p1 is ignored. The event comes only from the captured item, and the
        // wrapped function's result is returned unchanged.
        switch (kind) {
            case 0:
                return function.invoke((com.pelrafen.an4.ui.event.Action) p0,
                        ((com.pelrafen.an4.ui.utils.events.ListItem.Single) item).getItem());
            default:
                return function.invoke((com.pelrafen.an4.ui.event.Action) p0,
                        ((com.pelrafen.an4.ui.utils.events.ListItem.Single) item).getItem());
        }
    }
}
