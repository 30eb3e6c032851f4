/*
 * A zero-argument callback that runs toggleOtpFromClipboard with the same state, clipboard and
 * model. Selector 0 routes the call through the email OTP clipboard icon, and any other value
 * routes it through the Microsoft one.
 */
package com.pelrafen.an4.ui.login;

import androidx.compose.ui.platform.ClipboardManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginClipboardAction implements Function0 {
    public final LoginState state;
    public final ClipboardManager clipboard;
    public final LoginModel model;
    // which login screen this instance forwards to
    public final int selector;

    public LoginClipboardAction(LoginState state, ClipboardManager clipboard, LoginModel model,int selector) {
        this.selector = selector;
        this.state = state;
        this.clipboard = clipboard;
        this.model = model;
    }

    @Override
    public Object invoke() {
        // Only 0 picks the email path. Every other selector, not just 1, takes the Microsoft path.
        switch(this.selector){
            case 0:
                CloudLoginOtpEmailClipboardIcon.Companion.toggleOtpFromClipboard(this.state, this.clipboard, this.model);
                return Unit.INSTANCE;
            default:
                CloudLoginOtpMicrosoftClipboardIcon.Companion.toggleOtpFromClipboard(state, clipboard, model);
                return Unit.INSTANCE;
        }
    }

}
