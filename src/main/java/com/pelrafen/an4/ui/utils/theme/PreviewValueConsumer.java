package com.pelrafen.an4.ui.utils.theme;

import kotlin.jvm.functions.Function1;

final public class PreviewValueConsumer implements Function1 {
    public final int kind;

    public PreviewValueConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a Float and the others a Boolean. Passing the wrong boxed type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$PreviewKt$7.onValueChange((Float) value);
            case 1:
                return ComposableSingletons$PreviewKt$15.onFirstCheckedChange((Boolean) value);
            default:
                return ComposableSingletons$PreviewKt$15.onSecondCheckedChange((Boolean) value);
        }
    }
}
