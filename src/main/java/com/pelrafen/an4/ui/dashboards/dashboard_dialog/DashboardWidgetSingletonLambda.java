package com.pelrafen.an4.ui.dashboards.dashboard_dialog;

import kotlin.jvm.functions.Function0;

/**
 * Holds no fields, so one instance can serve every caller.
 */
public final class DashboardWidgetSingletonLambda implements Function0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$DashboardWidgetViewKt$2.onClick();
    }
}
