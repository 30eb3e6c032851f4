package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 0 to 3 map to specific actions. Any other value, including negatives, enters edit mode.
 */
public final class FunctionInvoker implements Function0 {

    public final int kind;

    public final Function1 function;
    public FunctionInvoker(Function1 function, int kind) {
        this.kind = kind;this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ProfileViewKt$AccountsAndDomains$1$1.settingsClick(this.function);
            case 1:
                return ProfileViewKt$AccountsAndDomains$1$1.updateAppClick(this.function);
            case 2:
                return ProfileViewKt$ProfileView$4$3$1.sendLoginAction(this.function);
            case 3:
                return ProfileViewKt$ProfileView$4$5$1.refreshDomains(this.function);
            default:
                return ProfileViewKt$ServicesView$1$1$3$2$2$2$1.enterEditMode(this.function);
        }
    }
}
