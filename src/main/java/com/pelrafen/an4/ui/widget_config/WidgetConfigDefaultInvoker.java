package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Captures nothing, so one instance can serve every invocation.
 */
public final class WidgetConfigDefaultInvoker implements Function0 {
    @Override
    public final Object invoke() {
        // A click with nothing to do.
        return Unit.INSTANCE;
    }
}
