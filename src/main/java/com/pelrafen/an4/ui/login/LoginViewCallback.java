package com.pelrafen.an4.ui.login;

import kotlin.jvm.functions.Function0;

/**
 * Stateless. Every invoke forwards to the same LoginView callback with no arguments.
 */
public final class LoginViewCallback implements Function0 {
    @Override
    public Object invoke() {
        return LoginViewKt$LoginView$1$1.invoke();
    }

}
