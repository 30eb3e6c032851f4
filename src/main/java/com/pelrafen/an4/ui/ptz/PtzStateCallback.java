package com.pelrafen.an4.ui.ptz;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PtzStateCallback implements Function0 {
    public final int selector;
    /**
     * Typed as Object so one class can carry different targets. The cast in invoke must match the
     * selector.
     */
    public final Object target;

    public PtzStateCallback(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // 0 needs a PtzModel, 1 a PtzState, and anything else a MutableState. Otherwise invoke
        // throws ClassCastException.
        switch (selector) {
            case 0:
                return PtzViewKt$PageGestures$1$2.zoomOutAction((PtzModel) this.target);
            case 1:
                return PtzViewKt$PagePresets$1.initPresetState((PtzState) this.target);
            default:
                return PtzViewKt$PagePresets$1.resetPresetState((MutableState) this.target);
        }
    }
}
