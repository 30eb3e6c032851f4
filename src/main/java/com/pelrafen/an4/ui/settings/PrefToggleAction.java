package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Boolean callback; kind selects which settings lambda receives the value.
public final class PrefToggleAction implements Function1 {
    public final int kind;
    public final Object target;

    public PrefToggleAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        int id = this.kind;
        boolean booleanValue = (Boolean) o;
        switch (id) {
            case 0:
                return ((Function1) target).invoke(booleanValue);
            default:
                // the PIN checkbox: whatever its value, the PIN screen opens
                ((MutableState) target).setValue(true);
                return Unit.INSTANCE;
        }
    }
}
