package com.pelrafen.an4.ui.camera.ruler2;

import com.pelrafen.an4.ui.camera.RulerInteraction;
import com.pelrafen.model.archive.TimeInterval;

import kotlin.Unit;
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
        // Every kind (the export zoom-out, the two gesture animations and the cluster zoom) passes
        // each animated interval on to the interaction with its flag.
        interaction.onTimeChanged(interval, isFine);
        return Unit.INSTANCE;
    }
}
