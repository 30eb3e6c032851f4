package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.jvm.functions.Function0;

/**
 * Stateless callbacks and state initialisers for the filters UI, chosen by kind.
 */
public final class DashboardFiltersLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;

    public DashboardFiltersLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposableSingletons$DashboardViewKt$3.onClick();
            case 1:
                return DashboardViewKt$Filters$2.createExpandedState();
            case 2:
                return DashboardViewKt$Filters$2.createMenuState();
            case 3:
                return DashboardViewKt$Filters$2.createDialogState();
            case 4:
                return DashboardViewKt$Filters$2.createSearchState();
            // Kinds 5 and above, and negative kinds, all run this body.
            default:
                return DialogFilterKt$DialogFilter$2$1$1$4.onClick();
        }
    }
}
