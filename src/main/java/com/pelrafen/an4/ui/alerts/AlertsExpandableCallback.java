/*
 * A Compose callback with two modes. Kind 0 stores the Boolean argument in a SnapshotStateMap,
 * under the key that the header's getState().isClosed() returns. Any other kind receives a Float
 * tile size and may save it to Prefs. The two captured Objects change type with kind, so the
 * caller must pair them correctly or invoke throws ClassCastException.
 */
package com.pelrafen.an4.ui.alerts;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

// Forwards its argument together with two captured values to the handler selected by kind.
public final class AlertsExpandableCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * For kind 0 this holds a SnapshotStateMap; for other kinds it holds an EventsState.
     */
    public final Object state;
    /**
     * For kind 0 this holds a ListItem.HeaderCollapsible; for other kinds it holds Prefs.
     */
    public final Object prefs;

    public AlertsExpandableCallback(int kind, Object state, Object prefs) {
        this.kind = kind;
        this.state = state;
        this.prefs = prefs;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                boolean value = ((Boolean) p0).booleanValue();
                ((SnapshotStateMap) state).put(
                        ((com.pelrafen.an4.ui.utils.events.ListItem.HeaderCollapsible) prefs).getState().isClosed(), value);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // A null p0 fails on unboxing here, before the appearance check runs.
                float size = ((Float) p0).floatValue();
                // Only a size chosen while tiles are shown is saved.
                if (((com.pelrafen.an4.ui.detectors.EventsState) state).getAppearance() == com.pelrafen.an4.ui.detectors.Appearance.TILE) {
                    ((com.pelrafen.an4.utils.Prefs) prefs).setEventsTileSizeDp(size);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
