/*
 * Receives an Integer index and passes it, with the model and state, to a companion routine chosen
 * by kind: 0 picks a server, 1 a camera, 2 a macro, and any other kind a stream. The two-argument
 * constructor fixes kind to 3, so those instances always take the stream branch.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class WidgetConfigStateConsumer implements Function1 {
    public final int kind;
    public final WidgetConfigModel model;
    public final WidgetConfigState state;

    public WidgetConfigStateConsumer(WidgetConfigState state, WidgetConfigModel model) {
        // The value 3 falls to the default branch, which selects a stream.
        this.kind = 3;
        this.state = state;
        this.model = model;
    }

    public WidgetConfigStateConsumer(WidgetConfigModel model, WidgetConfigState state, int kind) {
        this.kind = kind;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxing throws NullPointerException on null; the index is passed on as it is.
        int index = (Integer) value;
        switch (this.kind) {
            case 0:
                WidgetConfigScaffoldContent.Companion.onServerChosen(this.model, this.state, index);
                return Unit.INSTANCE;
            case 1:
                WidgetConfigScaffoldContent.Companion.selectCamera(this.model, this.state, index);
                return Unit.INSTANCE;
            case 2:
                // Kind 2 maps to the fourth option (the macro), not the third.
                WidgetConfigScaffoldContent.Companion.selectMacro(this.model, this.state, index);
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this call takes the state before the model.
                WidgetConfigScaffoldContent.Companion.selectStream(this.state, this.model, index);
                return Unit.INSTANCE;
        }
    }
}
