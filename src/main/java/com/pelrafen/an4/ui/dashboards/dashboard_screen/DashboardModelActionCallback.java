package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument actions bound to one DashboardModel, which is handed to each body as stored.
 */
public final class DashboardModelActionCallback implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final DashboardModel model;

    public DashboardModelActionCallback(DashboardModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.refresh();
                return Unit.INSTANCE;
            case 1:
                this.model.requestFilterDialog();
                return Unit.INSTANCE;
            case 2:
                this.model.refresh();
                return Unit.INSTANCE;
            // Any kind outside 0 to 2 drops the draft filter clause and closes its dialog.
            default:
                this.model.removeFilterClause(null);
                return Unit.INSTANCE;
        }
    }
}
