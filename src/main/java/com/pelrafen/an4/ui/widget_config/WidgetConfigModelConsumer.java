/*
 * One-argument callback on the captured model. Kind 0 passes a String to the model's search; any
 * other kind passes an Integer, together with the model, to the color handler.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class WidgetConfigModelConsumer implements Function1 {
    public final int kind;
    public final WidgetConfigModel model;

    public WidgetConfigModelConsumer(WidgetConfigModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A value that is not a String throws ClassCastException before the search runs.
                this.model.search((String) value);
                return Unit.INSTANCE;
            default:
                // The picked widget color.
                WidgetConfigScaffoldContent.Companion.onColorChosen(this.model, (Integer) value);
                return Unit.INSTANCE;
        }
    }
}
