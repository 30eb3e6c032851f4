package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument actions on one MutableState: kind 0 toggles, 1 shows the menu, any other kind
 * hides it.
 */
public final class MutableStateLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final MutableState state;

    public MutableStateLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DashboardViewKt$DashboardView$2$2.toggle(this.state);
            case 1:
                return DashboardViewKt$Filters$2.showMenu(this.state);
            default:
                return DashboardViewKt$Filters$2.hideMenu(this.state);
        }
    }
}
