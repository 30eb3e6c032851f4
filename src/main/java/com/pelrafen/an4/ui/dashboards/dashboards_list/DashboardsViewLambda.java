package com.pelrafen.an4.ui.dashboards.dashboards_list;

import kotlin.jvm.functions.Function0;

// Shared holder for argument-free lambdas of the dashboards view, chosen by value.
public final class DashboardsViewLambda implements Function0 {
    @Override
    public final Object invoke() {
        // Any value other than 0 or 1 falls through to the tag click handler, so an unexpected
        // value runs that handler instead of throwing.
        switch (this.value) {
            case 0:
                return ComposableSingletons$DashboardsViewKt$3.pushLoginScreen();
            case 1:
                return DashboardsViewKt$DashboardsView$1$1.emptyAction();
            default:
                return DashboardsViewKt$DashboardsView$2$2$1$1$tagChip$1.onTagClick();
        }
    }

    /**
     * Chooses which body invoke runs and never changes after construction.
     */
    public final int value;

    public DashboardsViewLambda(int value) {
        this.value = value;
    }
}
