/*
 * Calls showServers on the captured model and returns Unit. Kind 0 and every other kind do the
 * same, so the kind value does not change the outcome.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class WidgetConfigModelInvoker implements Function0 {
    public final int kind;
    public final WidgetConfigModel model;

    public WidgetConfigModelInvoker(WidgetConfigModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.model.showServers();
                return Unit.INSTANCE;
            default:
                this.model.showServers();
                return Unit.INSTANCE;
        }
    }
}
