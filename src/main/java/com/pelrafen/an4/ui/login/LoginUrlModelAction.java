package com.pelrafen.an4.ui.login;

import kotlin.jvm.functions.Function0;

public final class LoginUrlModelAction implements Function0 {
    public final LoginModel model;
    // which URL view callback this instance forwards to
    public final int selector;

    public LoginUrlModelAction(LoginModel model, int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Selector 0 runs onPrimaryAction and any other value runs onSecondaryAction, both on the
        // same model.
        switch(this.selector){
            case 0:
                return LoginViewKt$UrlView$2$3.onPrimaryAction(this.model);
            default:
                return LoginViewKt$UrlView$2$3.onSecondaryAction(this.model);
        }
    }

}
