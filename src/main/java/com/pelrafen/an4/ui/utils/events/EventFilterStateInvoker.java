package com.pelrafen.an4.ui.utils.events;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that routes to one dialog handler chosen by kind. Every handler receives
 * the same captured state.
 */
final public class EventFilterStateInvoker implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * kind is not validated here, so the caller must pass the intended code.
     */
    public EventFilterStateInvoker(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 shows a dialog; kinds 1 to 11 and any other value, including negatives, hide one.
        switch (this.kind) {
            case 0:
                // Opens the explanation dialog of the plate-format help.
                this.state.setValue(true);
                return Unit.INSTANCE;
            default:
                // Every other kind closes its dialog.
                this.state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
