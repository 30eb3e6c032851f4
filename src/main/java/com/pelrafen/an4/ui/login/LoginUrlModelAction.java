package com.pelrafen.an4.ui.login;

import kotlin.Unit;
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
        // Selector 0 signs in (the Login button) and any other value goes back to choosing the
        // system, both on the same model.
        switch(this.selector){
            case 0:
                this.model.login();
                return Unit.INSTANCE;
            default:
                this.model.resetProduct();
                return Unit.INSTANCE;
        }
    }

}
