package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import kotlin.Unit;

import androidx.compose.runtime.SnapshotStateKt;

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
                // A click with nothing to do.
                return Unit.INSTANCE;
            case 1:
            case 2:
            case 3:
            case 4:
                // The expanded, menu, dialog and search flags all start off.
                return SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
            // Kinds 5 and above, and negative kinds, all run this body.
            default:
                return Unit.INSTANCE;
        }
    }
}
