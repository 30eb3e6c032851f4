package com.pelrafen.an4.ui.utils.theme;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final public class PreviewValueConsumer implements Function1 {
    public final int kind;

    public PreviewValueConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Every kind stands for a slider or switch of the theme previews (kind 0 a Float, the others
        // a Boolean); they keep no value, so a change does nothing.
        return Unit.INSTANCE;
    }
}
