package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import com.pelrafen.model.cloud.dashboards.Translation;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callbacks on a DashboardModel. Kind 0 expects a Translation; every other kind
 * expects a String and throws ClassCastException otherwise.
 */
public final class DashboardModelCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final DashboardModel model;

    public DashboardModelCallback(DashboardModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object arg) {
        // The filter dialog's callbacks in the order the dashboard view passes them: the chosen
        // field, the operation, a value set, a value added and a value removed.
        switch (this.kind) {
            case 0:
                this.model.setFilterField((Translation) arg);
                return Unit.INSTANCE;
            case 1:
                this.model.setFilterOperation((String) arg);
                return Unit.INSTANCE;
            case 2:
                this.model.setFilterValue((String) arg, false);
                return Unit.INSTANCE;
            case 3:
                this.model.setFilterValue((String) arg, true);
                return Unit.INSTANCE;
            // A null arg passes the String cast unchanged.
            default:
                this.model.removeFilterValue((String) arg);
                return Unit.INSTANCE;
        }
    }
}
