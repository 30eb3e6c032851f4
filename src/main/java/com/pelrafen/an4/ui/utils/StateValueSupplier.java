/*
 * Serves two small no-argument jobs chosen by kind: kinds 0 and 1 invert a Boolean held in a
 * MutableState, and any other kind returns the current progress of a Loading.Progress. target's
 * type must match kind for the casts in invoke.
 */
package com.pelrafen.an4.ui.utils;

import androidx.compose.runtime.MutableState;

import com.pelrafen.utils.ui.Loading;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateValueSupplier implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final Object target;

    public StateValueSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object progressOf;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
            case 1: {
                // Both flip between the date and the time picker.
                MutableState showTimeOrDate = (MutableState) obj;
                // Unboxing throws NullPointerException if the state holds null, so the state needs
                // a non-null Boolean before the first call.
                showTimeOrDate.setValue(!(Boolean) showTimeOrDate.getValue());
                progressOf = Unit.INSTANCE;
                break;
            }
            default:
                progressOf = ((Loading.Progress) obj).getProgress();
                break;
        }
        return progressOf;
    }
}
