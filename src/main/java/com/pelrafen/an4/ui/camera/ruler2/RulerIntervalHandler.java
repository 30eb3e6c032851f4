package com.pelrafen.an4.ui.camera.ruler2;

import com.pelrafen.an4.ui.camera.RulerInteraction;
import com.pelrafen.model.archive.TimeInterval;

import kotlin.jvm.functions.Function2;

/**
 * Function2 action for ruler interval changes; kind picks the callback.
 */
public final class RulerIntervalHandler implements Function2 {
    public final RulerInteraction interaction;
    public final int kind;

    public RulerIntervalHandler(RulerInteraction interaction, int kind) {
        this.interaction = interaction;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param1, Object param2) {
        TimeInterval interval = (TimeInterval) param1;
        // Unboxing param2 throws NullPointerException if it is null, and the casts throw
        // ClassCastException before any callback runs.
        boolean isFine = (Boolean) param2;
        // Kinds 0 to 2 pick fixed callbacks. Every other value, negatives included, goes to the
        // default branch.
        switch (kind) {
            case 0: return ExportKt$IntervalExport$2$zoomOut$1$1$1.onIntervalChanged(interaction, interval, isFine);
            case 1: return GesturesKt$gestures$1$1$1$1.onIntervalChanged(interaction, interval, isFine);
            case 2: return GesturesKt$gestures$1$1$2$1.onIntervalChanged(interaction, interval, isFine);
            default: return Ruler2Kt$Ruler2$1$1$3$1$2$1$1$1.onIntervalChanged(interaction, interval, isFine);
        }
    }
}
