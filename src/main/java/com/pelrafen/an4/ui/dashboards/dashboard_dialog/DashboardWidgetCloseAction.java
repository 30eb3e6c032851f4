/*
 * Close callback that asks the shared back-button singleton to go back, then returns Unit.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_dialog;

import com.pelrafen.an4.ui.dashboards.widgets.FullscreenWidgetBackButton;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DashboardWidgetCloseAction implements Function0 {
    @Override
    public final Object invoke() {
        // The close button leaves the dialog screen.
        FullscreenWidgetBackButton.INSTANCE.goBack();
        return Unit.INSTANCE;
    }
}
