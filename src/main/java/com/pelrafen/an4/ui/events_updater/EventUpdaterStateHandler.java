package com.pelrafen.an4.ui.events_updater;

import kotlin.jvm.functions.Function1;

/**
 * Tells whether the camera (kind 0) or the event type (any other kind) at a list index is selected
 * in the captured state. A null index fails unboxing.
 */
public final /* synthetic */ class EventUpdaterStateHandler implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EventUpdaterState state;

    public /* synthetic */ EventUpdaterStateHandler(EventUpdaterState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                final int index = (int) p0;
                return state.getSelectedCameraIds().contains(state.getCameras().get(index).getId());
            }
            default: {
                final int index = (int) p0;
                return state.getSelectedTypes().contains(state.getTypes().get(index));
            }
        }
    }
}
