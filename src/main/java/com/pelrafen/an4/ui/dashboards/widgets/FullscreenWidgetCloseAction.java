package com.pelrafen.an4.ui.dashboards.widgets;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Argument-free callback that leaves the fullscreen widget.
 */
public final class FullscreenWidgetCloseAction implements Function0 {
    @Override
    public final Object invoke() {
        // Closes the fullscreen widget.
        FullscreenWidgetBackButton.INSTANCE.goBack();
        return Unit.INSTANCE;
    }
}
