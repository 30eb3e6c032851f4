package com.pelrafen.an4.ui.alerts;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

// Forwards its argument together with two captured values to the handler selected by kind.
public final class AlertsExpandableCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object state;
    public final Object prefs;

    /**
     * Unlike the other callbacks in this package, kind is the first constructor parameter.
     */
    public AlertsExpandableCallback(int kind, Object state, Object prefs) {
        this.kind = kind;
        this.state = state;
        this.prefs = prefs;
    }

    @Override
    public final Object invoke(Object p0) {
        // Kind 0 expects a SnapshotStateMap, a ListItem and a Boolean argument. Every other kind
        // expects EventsState, Prefs and a Float. A null argument fails on unboxing.
        switch (kind) {
            case 0: {
                boolean value = ((Boolean) p0).booleanValue();
                return AlertsListExpandableKt$AlertsListExpandable$4$1$1$1$2.onToggleExpanded(
                        (SnapshotStateMap) state, (com.pelrafen.an4.ui.utils.events.ListItem) prefs, value);
            }
            default: {
                float size = ((Float) p0).floatValue();
                return AlertsViewKt$AlertsView$9$1.saveEventsTileSize(
                        (com.pelrafen.an4.ui.detectors.EventsState) state,
                        (com.pelrafen.an4.utils.Prefs) prefs,
                        size);
            }
        }
    }
}
