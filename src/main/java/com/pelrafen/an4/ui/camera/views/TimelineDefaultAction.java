package com.pelrafen.an4.ui.camera.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action for default timeline action callback.
 */
public final class TimelineDefaultAction implements Function0 {
    @Override
    public Object invoke() {
        // This class holds no state, so one instance can serve every caller. It does nothing.
        return Unit.INSTANCE;
    }
}
