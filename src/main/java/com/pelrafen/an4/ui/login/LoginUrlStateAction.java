package com.pelrafen.an4.ui.login;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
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
        // Selector 0 closes the address dropdown. Any other value flips the password's
        // visibility.
        switch(this.selector){
            case 0:
                this.state.setValue(false);
                return Unit.INSTANCE;
            default:
                this.state.setValue(!((Boolean) this.state.getValue()));
                return Unit.INSTANCE;
        }
    }

}
