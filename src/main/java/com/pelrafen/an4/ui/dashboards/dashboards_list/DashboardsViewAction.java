package com.pelrafen.an4.ui.dashboards.dashboards_list;

import kotlin.Unit;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Shared holder for one-argument lambdas of the dashboards view, chosen by value.
public final class DashboardsViewAction implements Function1 {
    @Override
    public final Object invoke(Object argument) {
        // Any value other than 0 runs populate, which needs an ArrayList target and a
        // LazyListScope argument. A value of 0 needs a MutableState target and a String argument.
        // A mismatch throws ClassCastException.
        switch (this.value) {
            case 0:
                // The search text typed in the toolbar.
                ((MutableState) target).setValue((String) argument);
                return Unit.INSTANCE;
            default:
                DashboardsPullToRefreshContentKt.populate((LazyListScope) argument, (ArrayList) target);
                return Unit.INSTANCE;
        }
    }

    public final int value;
    /**
     * Captured object, cast to the type the selected branch expects.
     */
    public final Object target;

    public DashboardsViewAction(Object target, int value) {
        this.value = value;
        this.target = target;
    }
}
