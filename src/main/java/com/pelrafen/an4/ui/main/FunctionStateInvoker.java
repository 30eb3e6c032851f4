/*
 * Resets a shared boolean state to false and then sends an account action to a callback, returning
 * the callback's result. Kind 0 sends DialogAccounts, kind 1 sends Login and any other kind sends
 * PinShortcut.
 */
package com.pelrafen.an4.ui.main;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FunctionStateInvoker implements Function0 {

    public final int kind;

    public final Function1 function;

    public final MutableState state;
    public FunctionStateInvoker(MutableState state, Function1 function, int kind) {
      this.kind = kind;
        this.function = function;this.state = state;
    }

    @Override
    public final Object invoke() {
        Function1 function = this.function;
        MutableState state = this.state;

        switch (this.kind) {
            case 0:
                // Writing false before the callback means the state is already reset when the
                // action runs, even if the callback throws.
                state.setValue(false);
                return function.invoke(new AccountAction.DialogAccounts());
            case 1:
                state.setValue(false);
                return function.invoke(new AccountAction.Login());
            default:
                state.setValue(false);
                return function.invoke(new AccountAction.PinShortcut());
        }
    }
}
