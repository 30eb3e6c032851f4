package com.pelrafen.an4.ui.login;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class LoginUrlStateAction implements Function0 {
    public final MutableState state;
    // which URL view callback this instance forwards to
    public final int selector;

    public LoginUrlStateAction(MutableState state,int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Selector 0 updates state through UrlView$2$2. Any other value uses the nested
        // UrlView$2$3$1$4 handler.
        switch(this.selector){
            case 0:
                return LoginViewKt$UrlView$2$2.updateState(this.state);
            default:
                return LoginViewKt$UrlView$2$3$1$4.updateState(this.state);
        }
    }

}
