/*
 * Turns a picker index into a filter string and passes it to a callback. Kind 0 finds the type of
 * the currently chosen filter field and indexes that type's operation list. Any other kind indexes
 * the keys of the map of values to choose.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import java.util.ArrayList;

import com.pelrafen.model.cloud.dashboards.Translation;

import kotlin.jvm.functions.Function1;

public final class DashboardStateIntCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function1 function;
    public final DashboardState state;

    public DashboardStateIntCallback(Function1 function, DashboardState state, int kind) {
        this.kind = kind;
        this.function = function;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        int index = (Integer)arg;
        switch (this.kind) {
            case 0: {
                // The operations offered for the chosen field's type, in the dialog's order.
                String type = "";
                for (Translation field : this.state.getFilterFieldsToChoose()) {
                    if (field.getName().equals(this.state.getFilterField())) {
                        type = field.getDescriptor().getType();
                        break;
                    }
                }
                return this.function.invoke(DialogFilterKt.getOperationsForType(type).get(index));
            }
            default:
                // A fresh list is built from the key set on each call, so the index follows the
                // map's iteration order at that moment.
                return this.function.invoke(new ArrayList<>(this.state.getFilterValuesToChoose().keySet()).get(index));
        }
    }
}
