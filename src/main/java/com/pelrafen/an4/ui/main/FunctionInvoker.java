/*
 * Binds an account-action callback to a fixed argument chosen by kind, so a button can call it
 * with no arguments. Kinds 0 to 3 send Settings, UpdateApp, Login and RefreshDomains(false), and
 * any other kind passes the boolean true.
 */
package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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
                return this.function.invoke(new AccountAction.Settings());
            case 1:
                return this.function.invoke(new AccountAction.UpdateApp());
            case 2:
                return this.function.invoke(new AccountAction.Login());
            case 3:
                return this.function.invoke(new AccountAction.RefreshDomains(false));
            default:
                return this.function.invoke(true);
        }
    }
}
