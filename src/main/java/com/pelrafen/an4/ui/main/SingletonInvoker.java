package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;

/**
 * Dispatches on kind. Only 0 to 3 are matched explicitly, and any other value, including
 * negatives, returns alwaysTrue().
 */
public final class SingletonInvoker implements Function0 {

    public final int kind;
    public SingletonInvoker(int kind) {
        this.kind = kind;
    }
    @Override public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposableSingletons$ViewsKt$6.onSwitchClick();
            case 1:
                return ComposableSingletons$ViewsKt$6.onLongTextClick();
            case 2:
                return ComposableSingletons$ViewsKt$8.onInfoClick();
            case 3:
                return MainModel$changeDirectAccount$1.returnUnit();
            default:
                return ProfileViewKt$ModalListView$6$2.alwaysTrue();
        }
    }
}
