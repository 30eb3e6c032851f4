/*
 * Zero-argument action that writes a fixed boolean into a shared Compose MutableState, chosen by
 * the selector: selectors 1 and 2 set it true, while 0 and any other value set it false.
 */
package com.pelrafen.an4.ui.pin_lock;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PinLockStateCallback implements Function0 {
    public final int selector;
    public final MutableState state;

    public PinLockStateCallback(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Unlisted selectors, for example 7, fall to the default branch and clear the flag.
        switch (selector) {
            case 0:
                state.setValue(false);
                return Unit.INSTANCE;
            case 1:
                state.setValue(true);
                return Unit.INSTANCE;
            case 2:
                state.setValue(true);
                return Unit.INSTANCE;
            default:
                state.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
