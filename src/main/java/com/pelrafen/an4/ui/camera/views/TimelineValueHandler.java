package com.pelrafen.an4.ui.camera.views;

import androidx.compose.ui.geometry.Offset;

import com.pelrafen.an4.ui.camera.TimelineInteraction;

import kotlin.jvm.functions.Function0;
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
            case 0: return TimelineViewKt$TimelineView$1$3.onSpeedSelected((TimelineInteraction) target, (Integer) param);
            case 1: return TimelineViewKt$TimelineView$1$3$16.onCheckedChange((TimelineInteraction) target, (Boolean) param);
            default: return CameraTileViewKt$CameraTileView$8$1$1.onTap((Function0) target, (Offset) param);
        }
    }
}
