package com.pelrafen.an4.ui.events_updater;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument list handler that takes an Integer index, then a Boolean flag. Kind 0 picks or
 * drops the camera at that index of the captured state, any other kind the event type.
 */
public final /* synthetic */ class EventUpdaterPairHandler implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EventUpdaterModel model;
    public final /* synthetic */ EventUpdaterState state;

    public /* synthetic */ EventUpdaterPairHandler(EventUpdaterModel model, EventUpdaterState state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                final int index = (int) p0;
                final boolean isSelected = (boolean) p1;
                model.setFilterByCamera(state.getCameras().get(index).getId(), isSelected);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final int index = (int) p0;
                final boolean isSelected = (boolean) p1;
                model.setFilterByType(state.getTypes().get(index), isSelected);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
