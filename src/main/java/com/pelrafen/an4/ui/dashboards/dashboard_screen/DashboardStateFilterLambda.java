/*
 * Maps an Integer index from a picker to an entry of the dashboard state's offered lists. Kind 0
 * reads the offered periods, records in a Boolean state whether index 0 was picked, and applies
 * the period on the model. Any other kind reads the offered fields, stores the chosen field in the
 * state and forwards it to a callback.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import com.pelrafen.model.cloud.dashboards.Translation;

import com.pelrafen.model.cloud.dashboards.Period;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class DashboardStateFilterLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final DashboardState dashboardState;
    /**
     * Holds a Boolean for kind 0 and the selected Translation for other kinds.
     */
    public final MutableState state;
    // DashboardModel or Function1, depending on kind.
    public final Object handler;

    public DashboardStateFilterLambda(DashboardState dashboardState, Object handler, MutableState state, int kind) {
        this.kind = kind;
        this.dashboardState = dashboardState;
        this.handler = handler;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        // An out-of-range index makes List.get throw before any state is changed, since each
        // branch looks up the list first.
        int index = (Integer)arg;
        switch (this.kind) {
            case 0: {
                // A picked period is applied; the first one (the custom period) shows the from/to
                // chips.
                Period period = this.dashboardState.getFilterPeriodsToChoose().get(index);
                // For example, index 2 sets the state to false and applies the third period.
                this.state.setValue(index == 0);
                ((DashboardModel) this.handler).setFilterPeriod(period);
                return Unit.INSTANCE;
            }
            default: {
                Translation field = this.dashboardState.getFilterFieldsToChoose().get(index);
                this.state.setValue(field);
                return ((Function1) this.handler).invoke(field);
            }
        }
    }
}
