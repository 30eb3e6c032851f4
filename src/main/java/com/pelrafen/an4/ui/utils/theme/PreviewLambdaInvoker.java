package com.pelrafen.an4.ui.utils.theme;

import kotlin.jvm.functions.Function0;

final public class PreviewLambdaInvoker implements Function0 {
    public final int kind;

    public PreviewLambdaInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Holds no state, so kind alone picks the action. 1 runs the third action and 2 the
        // second, and unknown kinds run the last.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$PreviewKt$5.onFirstAction();
            case 1:
                return ComposableSingletons$PreviewKt$5.onThirdAction();
            case 2:
                return ComposableSingletons$PreviewKt$5.onSecondAction();
            case 3:
                return ComposableSingletons$PreviewKt$6.onAction();
            case 4:
                return ComposableSingletons$PreviewKt$14.onFirstAction();
            default:
                return ComposableSingletons$PreviewKt$14.onSecondAction();
        }
    }
}
