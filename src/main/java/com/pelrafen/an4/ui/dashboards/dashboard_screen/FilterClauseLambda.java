/*
 * Zero-argument action whose handler and argument types depend on kind. Kind 0 removes a clause
 * from the model. Kind 1 splits an interval into time and time unit for a two-argument callback.
 * Any other kind passes a string to a one-argument callback.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import com.pelrafen.model.cloud.dashboards.Clause;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FilterClauseLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object handler;
    public final Object argument;

    /**
     * Kind is the first constructor argument here, not the last.
     */
    public FilterClauseLambda(int kind, Object handler, Object argument) {
        this.kind = kind;
        this.handler = handler;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((DashboardModel) this.handler).removeFilterClause((Clause) this.argument);
                return Unit.INSTANCE;
            case 1: {
                ARIntervalDescryptor interval = (ARIntervalDescryptor) this.argument;
                return ((Function2) this.handler).invoke(interval.getTime(), interval.getTimeUnit());
            }
            default:
                // Returns whatever the callback returns, not Unit.
                return ((Function1) this.handler).invoke((String) this.argument);
        }
    }
}
