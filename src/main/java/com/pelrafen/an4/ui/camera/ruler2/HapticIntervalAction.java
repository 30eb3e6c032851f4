/*
 * Bundles a haptic feedback handle, a callback and one TimeInterval, so that a later no-argument
 * click can select that interval; invoke only forwards the stored values.
 */
package com.pelrafen.an4.ui.camera.ruler2;

import androidx.compose.ui.hapticfeedback.HapticFeedback;

import com.pelrafen.model.archive.TimeInterval;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 action for haptic ruler interval selection; kind picks the callback.
 */
public final class HapticIntervalAction implements Function0 {
    public final HapticFeedback feedback;
    public final Function1 callback;
    public final TimeInterval interval;
    public final int kind;

    public HapticIntervalAction(HapticFeedback feedback, Function1 callback, TimeInterval interval, int kind) {
        this.feedback = feedback;
        this.callback = callback;
        this.interval = interval;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 selects the interval as given, and every other kind uses the centered variant;
        // both get the same three stored values.
        return kind == 0
            ? EventsKt$Events$1.hapticSelectInterval(feedback, callback, interval)
            : EventsKt$Events$1.hapticSelectCenteredInterval(feedback, callback, interval);
    }
}
