/*
 * Routes two-argument ruler callbacks to one of three static handlers chosen by kind: two update a
 * MutableState with a new TimeInterval and a fine flag, and the third forwards a pointer drag and
 * its Offset to a Function1.
 */
package com.pelrafen.an4.ui.camera.ruler2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.pelrafen.model.archive.TimeInterval;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Function2 action for ruler changes to visible interval and edge dragging; kind picks the callback.
 */
public final class RulerChangeHandler implements Function2 {
    /**
     * Holds a MutableState for kinds 0 and 1 and a Function1 for every other kind; the cast in
     * invoke must match, or it throws ClassCastException.
     */
    public final Object state;
    public final int kind;

    public RulerChangeHandler(Object state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param1, Object param2) {
        switch (kind) {
            case 0: {
                TimeInterval interval = (TimeInterval) param1;
                // Unboxing a null flag throws NullPointerException before the state is touched.
                boolean isFine = (Boolean) param2;
                return Preview_rulerKt$PreviewRuler2$1$3$1$1$1.updateInterval((MutableState) state, interval, isFine);
            }
            case 1: {
                TimeInterval interval = (TimeInterval) param1;
                boolean isFine = (Boolean) param2;
                return Preview_rulerKt$PreviewRuler2$1$3$2$1$1.updateInterval((MutableState) state, interval, isFine);
            }
            default: return ExportKt$EdgeHandle$1$1.onDrag((Function1) state, (PointerInputChange) param1, (Offset) param2);
        }
    }
}
