package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument actions bound to one DashboardModel, which is handed to each body as stored.
 */
public final class DashboardModelLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final DashboardModel model;

    public DashboardModelLambda(DashboardModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DashboardViewKt$DashboardView$2.refresh(this.model);
            case 1:
                return DashboardViewKt$DashboardView$2$2.openFilters(this.model);
            case 2:
                return DashboardViewKt$DashboardView$2$2.reload(this.model);
            // Any kind outside 0 to 2 resets the filters.
            default:
                return DashboardViewKt$Filters$2.resetFilters(this.model);
        }
    }
}
