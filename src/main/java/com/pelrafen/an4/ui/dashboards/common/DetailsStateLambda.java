/*
 * Zero-argument lambda holder: kind 0 calls a captured Function0 and returns its result, and any
 * other kind sets a captured MutableState to false and returns Unit.
 */
package com.pelrafen.an4.ui.dashboards.common;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetailsStateLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Holds a Function0 for kind 0 and a Boolean MutableState otherwise.
     */
    public final Object value;

    public DetailsStateLambda(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Function0) this.value).invoke();
            default:
                // Collapses the actions menu.
                ((MutableState) this.value).setValue(false);
                return Unit.INSTANCE;
        }
    }
}
