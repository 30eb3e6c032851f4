package com.pelrafen.an4.ui.camera.views;

import androidx.compose.ui.geometry.Offset;

import com.pelrafen.an4.ui.camera.TimelineInteraction;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Function1 action for timeline view callbacks; kind picks the callback.
 */
public final class TimelineValueHandler implements Function1 {
    public final Object target;
    public final int kind;

    public TimelineValueHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object param) {
        // target is a TimelineInteraction for kinds 0 and 1 and a Function0 otherwise. A null
        // param passes these casts unchanged.
        switch (kind) {
            case 0:
                ((TimelineInteraction) target).onSpeedChange((Integer) param);
                return Unit.INSTANCE;
            case 1:
                // The switch is on for the archive and off for live video.
                ((TimelineInteraction) target).switchPlaybackModeTo((Boolean) param);
                return Unit.INSTANCE;
            default:
                // A tap anywhere on the tile counts; its position is not used.
                return ((Function0) target).invoke();
        }
    }
}
