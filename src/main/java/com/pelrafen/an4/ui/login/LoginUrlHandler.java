package com.pelrafen.an4.ui.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginUrlHandler implements Function1 {
    public final LoginModel model;
    // which URL view callback this instance forwards to
    public final int selector;

    public LoginUrlHandler(LoginModel model,int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public Object invoke(Object url) {
        // Selectors 0 and 1 take a typed address, the default a scanned one. The argument must be
        // a String.
        switch(this.selector){
            case 0:
                this.model.setUrl((String)url);
                return Unit.INSTANCE;
            case 1:
                this.model.setUrl((String)url);
                return Unit.INSTANCE;
            default:
                this.model.importFromQr((String)url);
                return Unit.INSTANCE;
        }
    }

}
