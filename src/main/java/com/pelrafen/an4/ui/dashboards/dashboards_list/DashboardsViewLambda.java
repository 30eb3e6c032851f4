package com.pelrafen.an4.ui.dashboards.dashboards_list;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

// Shared holder for argument-free lambdas of the dashboards view, chosen by value.
public final class DashboardsViewLambda implements Function0 {
    @Override
    public final Object invoke() {
        // Any value other than 0 or 1 falls through to the tag click handler, so an unexpected
        // value runs that handler instead of throwing.
        switch (this.value) {
            case 0:
                DashboardsViewLoginButtonKt.pushLoginScreen();
                return Unit.INSTANCE;
            case 1:
                // Submitting a search has nothing more to do: the list follows the text as it is
                // typed.
                return Boolean.TRUE;
            default:
                // A tag click with no tag captured changes nothing.
                return Unit.INSTANCE;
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
