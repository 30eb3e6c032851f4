package com.pelrafen.an4.ui.dashboards.dashboard_screen;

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
        switch (this.kind) {
            case 0:
                return DashboardViewKt$DashboardView$2$2.onTranslationSelected(this.model, (Translation)arg);
            case 1:
                return DashboardViewKt$DashboardView$2$2.onSearch(this.model, (String)arg);
            case 2:
                return DashboardViewKt$DashboardView$2$2.onFieldSelected(this.model, (String)arg);
            case 3:
                return DashboardViewKt$DashboardView$2$2.onPeriodSelected(this.model, (String)arg);
            // A null arg passes the String cast unchanged.
            default:
                return DashboardViewKt$DashboardView$2$2.onValueSelected(this.model, (String)arg);
        }
    }
}
