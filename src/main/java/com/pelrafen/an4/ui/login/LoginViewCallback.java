package com.pelrafen.an4.ui.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stateless. Every invoke goes back on the app's back stack, as the login's back button does.
 */
public final class LoginViewCallback implements Function0 {
    @Override
    public Object invoke() {
        LoginViewBackButton.Companion.popBackStack();
        return Unit.INSTANCE;
    }

}
