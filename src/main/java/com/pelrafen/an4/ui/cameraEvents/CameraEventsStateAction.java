/*
 * Sets a MutableState flag when a no-argument callback fires: kind 0 stores true, and any other
 * kind stores false.
 */
package com.pelrafen.an4.ui.cameraEvents;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Function0 action for CameraEventsView; kind picks the callback.
 */
public final class CameraEventsStateAction implements Function0 {
    public final MutableState state;
    public final int kind;

    public CameraEventsStateAction(MutableState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: state.setValue(true); return Unit.INSTANCE;
            // Kind 1 and the default both clear the flag, so every kind other than 0 behaves the
            // same.
            case 1: state.setValue(false); return Unit.INSTANCE;
            default: state.setValue(false); return Unit.INSTANCE;
        }
    }
}
