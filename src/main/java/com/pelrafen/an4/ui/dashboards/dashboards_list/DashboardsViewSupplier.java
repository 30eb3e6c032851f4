package com.pelrafen.an4.ui.dashboards.dashboards_list;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

// Shared holder for argument-free lambdas that capture one value, chosen by value.
public final class DashboardsViewSupplier implements Function0 {
    @Override
    public final Object invoke() {
        // The target type must match the value: MutableState for 0 and 1, and DashboardsModel for
        // any other value. A mismatch throws ClassCastException when invoke runs.
        switch (this.value) {
            case 0:
                // Closing the search clears its text.
                ((MutableState) target).setValue("");
                return Unit.INSTANCE;
            case 1:
                // Flips the tags between one line and the wrapped layout.
                ((MutableState) target).setValue(!Boolean.TRUE.equals(((MutableState) target).getValue()));
                return Unit.INSTANCE;
            default:
                ((DashboardsModel) target).refresh();
                return Unit.INSTANCE;
        }
    }

    public final int value;
    /**
     * Captured object passed to the selected handler.
     */
    public final Object target;

    public DashboardsViewSupplier(Object target, int value) {
        this.value = value;
        this.target = target;
    }
}
