package com.pelrafen.an4.ui.alerts;

// Forwards an action on an event, with two captured values, to the handler selected by kind.
public final class AlertsEventCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * Type depends on kind: a Function2 for kinds 0 and 1, and an Appearance for any other kind.
     */
    public final Object owner;
    /**
     * Type depends on kind: an Alert for 0, a BaseEvent for 1, and an AlertsModel otherwise. A
     * mismatch throws ClassCastException in invoke.
     */
    public final Object payload;

    public AlertsEventCallback(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return AlertsListExpandableKt$AlertsListExpandable$4$1$1$1$4.onAlertAction(
                        (kotlin.jvm.functions.Function2) owner,
                        (com.pelrafen.model.axxonnext.events.Alert) payload,
                        (com.pelrafen.an4.ui.event.Action) p0,
                        (com.pelrafen.model.events.BaseEvent) p1);
            case 1:
                return AlertsListTabsKt$ItemsList$3$1$1$3.invokeRowAction(
                        (kotlin.jvm.functions.Function2) owner,
                        (com.pelrafen.model.events.BaseEvent) payload,
                        (com.pelrafen.an4.ui.event.Action) p0,
                        (com.pelrafen.model.events.BaseEvent) p1);
            default:
                return AlertsViewKt$AlertsView$9$1$3.handleEventClick(
                        (com.pelrafen.an4.ui.detectors.Appearance) owner,
                        (AlertsModel) payload,
                        (com.pelrafen.an4.ui.event.Action) p0,
                        (com.pelrafen.model.events.BaseEvent) p1);
        }
    }
}
