package com.pelrafen.an4.ui.utils.theme;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final public class PreviewLambdaInvoker implements Function0 {
    public final int kind;

    public PreviewLambdaInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Holds no state: every kind stands for a button or menu item of the theme previews, and
        // pressing one does nothing.
        return Unit.INSTANCE;
    }
}
