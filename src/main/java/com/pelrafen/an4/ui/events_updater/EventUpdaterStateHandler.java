package com.pelrafen.an4.ui.events_updater;

import kotlin.jvm.functions.Function1;

/**
 * Maps a list index to an item's label (kind 0) or text (any other kind) from the captured state.
 * A null index fails unboxing.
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
                return EventUpdaterDialogKt$EventUpdaterDialog$3.itemLabel(state, index);
            }
            default: {
                final int index = (int) p0;
                return EventUpdaterDialogKt$EventUpdaterDialog$3.itemText(state, index);
            }
        }
    }
}
