package com.pelrafen.an4.ui.login;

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
        // Selector 1 and the default both use UrlView$2$3, through invoke and handleUrl
        // respectively. The argument must be a String.
        switch(this.selector){
            case 0:
                return LoginViewKt$UrlView$2$2.invoke(this.model, (String)url);
            case 1:
                return LoginViewKt$UrlView$2$3.invoke(this.model, (String)url);
            default:
                return LoginViewKt$UrlView$2$3.handleUrl(this.model, (String)url);
        }
    }

}
