/*
 * Action whose expected target type depends on the selector: 0 expects a PtzModel and zooms out, 1
 * expects a PtzState and returns a new state, and any other value expects a MutableState and sets
 * it to false.
 */
package com.pelrafen.an4.ui.ptz;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PtzStateCallback implements Function0 {
    public final int selector;
    public final Object target;

    public PtzStateCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Case 1 returns the created state instead of Unit, so it serves as a state initializer
        // rather than an event handler.
        switch (selector) {
            case 0:
                ((PtzModel) this.target).zoomOut();
                return Unit.INSTANCE;
            case 1:
                // Preset editing starts on when the camera lets presets be edited.
                return SnapshotStateKt.mutableStateOf(((PtzState) this.target).isPresetsEditable(), SnapshotStateKt.structuralEqualityPolicy());
            default:
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
        }
    }
}
