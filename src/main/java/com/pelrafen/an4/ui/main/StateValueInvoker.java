/*
 * Stores a one-argument callback's value in a Compose MutableState, casting it per kind. Kind 0
 * unboxes a Boolean, kind 1 takes a String and any other kind takes a ListItem.
 */
package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class StateValueInvoker implements Function1 {

    public final int kind;

    public final MutableState state;
    public StateValueInvoker(MutableState state, int kind) {
        this.kind = kind; this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        MutableState state = this.state;

        switch (this.kind) {
            case 0: {
                // Unboxing means a null value throws NullPointerException here, while the String
                // and ListItem casts let null through.
                boolean authenticated = (Boolean) value;
                state.setValue(authenticated);
                return Unit.INSTANCE;
            }
            case 1:
                state.setValue((String) value);
                return Unit.INSTANCE;
            // the account rows' edit, share and remove put the row into their holder
            default:
                state.setValue((MainState.ListItem) value);
                return Unit.INSTANCE;
        }
    }
}
