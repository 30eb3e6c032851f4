/*
 * Adapts one one-argument callback slot to two ruler actions; the kind fixed at construction
 * decides how target and the argument are cast and which static handler gets them.
 */
package com.pelrafen.an4.ui.camera.ruler2;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.util.VelocityTracker;

import kotlin.jvm.functions.Function1;

/**
 * Function1 action for ruler gesture and haptics callbacks; kind picks the callback.
 */
public final class GestureHandler implements Function1 {
    public final Object target;
    public final int kind;

    public GestureHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object input) {
        // Kind 0 needs a HapticFeedback target and an Offset; any other kind needs a
        // VelocityTracker and a PointerInputChange, or the cast throws ClassCastException.
        return kind == 0
            ? ExportKt$IntervalExport$2$3$1.onDragStart((HapticFeedback) target, (Offset) input)
            : GesturesKt$gestures$3$1$1$1.trackVelocity((VelocityTracker) target, (PointerInputChange) input);
    }
}
