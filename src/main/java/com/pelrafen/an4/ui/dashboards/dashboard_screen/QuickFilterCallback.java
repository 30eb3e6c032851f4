/*
 * Single-argument callback for quick filters, with function and argument types chosen by kind.
 * Kind 0 passes a filter's id and a checked flag to a two-argument function. Kind 1 maps an index
 * into a list for a one-argument function. Any other kind stores typed text in a state, then
 * forwards it.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class QuickFilterCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function function;
    public final Object argument;

    public QuickFilterCallback(Function function, Object argument, int kind) {
        this.kind = kind;
        this.function = function;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                // Unboxing a null argument throws NullPointerException.
                boolean checked = (Boolean)arg;
                DashboardState.QFilter filter = (DashboardState.QFilter) this.argument;
                return ((Function2) this.function).invoke(filter.getId(), checked);
            }
            case 1: {
                int index = (Integer)arg;
                return ((Function1) this.function).invoke(((List) this.argument).get(index));
            }
            default: {
                String text = (String)arg;
                ((MutableState) this.argument).setValue(text);
                return ((Function1) this.function).invoke(text);
            }
        }
    }
}
