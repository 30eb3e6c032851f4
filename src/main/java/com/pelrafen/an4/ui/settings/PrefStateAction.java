package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefStateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public PrefStateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only 0 is distinct; every other kind takes the default branch, so state goes to dismiss.
        switch (kind) {
            case 0:
                // closes the multiselect dialog
                state.setValue(false);
                return Unit.INSTANCE;
            default:
                // closes the fingerprint enrollment dialog
                state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
