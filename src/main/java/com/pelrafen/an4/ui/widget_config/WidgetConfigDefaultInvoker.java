package com.pelrafen.an4.ui.widget_config;

import kotlin.jvm.functions.Function0;

/**
 * Captures nothing, so one instance can serve every invocation.
 */
public final class WidgetConfigDefaultInvoker implements Function0 {
    @Override
    public final Object invoke() {
        return WidgetConfigActivity$onCreate$1$4$1$1.onClick();
    }
}
