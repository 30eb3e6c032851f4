package com.pelrafen.an4.ui.main;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

/**
 * The type of value depends on kind. Kind 0 expects a Boolean, kind 1 a String, and all others a
 * MainState.ListItem.
 */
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
                // Unboxing means a null value throws NullPointerException here.
                boolean authenticated = (Boolean) value;
                return MainActivity$onCreate$3$2.setAuthenticated(state, authenticated);
            }
            case 1: return ProfileViewKt$ModalListView$6$2.updateText(state, (String)value);
            case 2: return ProfileViewKt$ProfileView$4$3$5.setConnectionToBeEdited(state, (MainState.ListItem)value);
            case 3: return ProfileViewKt$ProfileView$4$3$5.setAccountToBeShared(state, (MainState.ListItem)value);
            default: return ProfileViewKt$ProfileView$4$3$5.setAccountToBeRemoved(state, (MainState.ListItem)value);
        }
    }
}
