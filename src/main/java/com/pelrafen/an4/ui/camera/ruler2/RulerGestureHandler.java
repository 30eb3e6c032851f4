/*
 * Carries a coroutine scope, a ruler scope and a RulerInteraction, so that a one-argument gesture
 * callback can reach its static handler; the kind fixed at construction picks double tap, tap or
 * interval selection.
 */
package com.pelrafen.an4.ui.camera.ruler2;

import androidx.compose.ui.geometry.Offset;

import com.pelrafen.an4.ui.camera.RulerInteraction;
import com.pelrafen.model.archive.TimeInterval;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Function1 action for ruler gestures; kind picks the callback.
 */
public final class RulerGestureHandler implements Function1 {
    public final CoroutineScope scope;
    public final RulerScope rulerScope;
    public final RulerInteraction interaction;
    public final int kind;

    public RulerGestureHandler(CoroutineScope scope, RulerScope rulerScope, RulerInteraction interaction, int kind) {
        this.scope = scope;
        this.rulerScope = rulerScope;
        this.interaction = interaction;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        switch (kind) {
            case 0: return GesturesKt$gestures$1$1.onDoubleTap(scope, rulerScope, interaction, (Offset) param);
            case 1: return GesturesKt$gestures$1$1.onTap(scope, rulerScope, interaction, (Offset) param);
            // The default kind needs rulerScope to be a Ruler2Kt$Ruler2$rulerScope$1$1 and the
            // argument to be a TimeInterval, while kinds 0 and 1 take an Offset; a mismatch throws
            // ClassCastException.
            default: return Ruler2Kt$Ruler2$1$1$3$1$2.onIntervalSelected(scope, (Ruler2Kt$Ruler2$rulerScope$1$1) rulerScope, interaction, (TimeInterval) param);
        }
    }
}
