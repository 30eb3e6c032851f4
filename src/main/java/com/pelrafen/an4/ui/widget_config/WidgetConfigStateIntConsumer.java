/*
 * Check over an Integer index that returns the result of a companion routine applied to the
 * captured state. Kind 0 asks whether the index is the current stream, kind 1 whether it is the
 * current macro, and any other kind whether it is the current camera.
 */
package com.pelrafen.an4.ui.widget_config;

import kotlin.jvm.functions.Function1;

public final class WidgetConfigStateIntConsumer implements Function1 {
    public final int kind;
    public final WidgetConfigState state;

    public WidgetConfigStateIntConsumer(WidgetConfigState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // A null value throws NullPointerException when it is unboxed.
        int index = (Integer) value;
        switch (this.kind) {
            case 0:
                return WidgetConfigScaffoldContent.Companion.isCurrentStream(this.state, index);
            case 1:
                return WidgetConfigScaffoldContent.Companion.isCurrentMacro(this.state, index);
            default:
                return WidgetConfigScaffoldContent.Companion.isCurrentCamera(this.state, index);
        }
    }
}
