/*
 * Click handler that dismisses a dialog for the captured activity and returns Unit: the macro
 * dialog for kind 0 and the camera dialog for any other kind.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class WidgetConfigActivityInvoker implements Function0 {
    /**
     * Any value other than 0, negatives included, selects the camera dialog.
     */
    public final int kind;
    public final WidgetConfigActivity activity;

    public WidgetConfigActivityInvoker(WidgetConfigActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                WidgetConfigScaffoldContent.Companion.dismissMacroDialog(this.activity);
                return Unit.INSTANCE;
            default:
                WidgetConfigScaffoldContent.Companion.dismissCameraDialog(this.activity);
                return Unit.INSTANCE;
        }
    }
}
