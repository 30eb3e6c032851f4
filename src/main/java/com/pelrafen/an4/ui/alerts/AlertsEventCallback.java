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
                return ((kotlin.jvm.functions.Function2) owner).invoke(
                        (com.pelrafen.an4.ui.event.Action) p0,
                        (com.pelrafen.model.axxonnext.events.Alert) payload);
            case 1:
                return ((kotlin.jvm.functions.Function2) owner).invoke(
                        (com.pelrafen.an4.ui.event.Action) p0,
                        (com.pelrafen.model.events.BaseEvent) payload);
            default:
                // A click opens the alert's dialog, except in the feed; other actions are left to
                // the caller.
                if (!(p0 instanceof com.pelrafen.an4.ui.event.Action.Click)) return false;
                if (owner != com.pelrafen.an4.ui.detectors.Appearance.FEED && p1 != null) {
                    ((AlertsModel) payload).showDetailEvent((com.pelrafen.model.events.BaseEvent) p1);
                }
                return true;
        }
    }
}
