/*
 * Writes a fixed value into a Compose MutableState when invoked, with the value chosen by kind.
 * Kinds 1 and 4 write true, kind 3 writes null, and kinds 0 and 2 and every other kind write
 * false. The state is a raw type, so nothing at compile time checks that it can hold the written
 * value.
 */
package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MutableStateInvoker implements Function0 {

    public final int kind;

    public final MutableState state;

    public MutableStateInvoker(MutableState state, int kind) {
      this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;

        switch (this.kind) {
            case 0:
                state.setValue(false);
                return Unit.INSTANCE;
            case 1:
                state.setValue(true);
                return Unit.INSTANCE;
            case 3:
                state.setValue(null);
                return Unit.INSTANCE;
            case 2:
                state.setValue(false);
                return Unit.INSTANCE;
            case 4:
                state.setValue(true);
                return Unit.INSTANCE;
            default:
                state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
