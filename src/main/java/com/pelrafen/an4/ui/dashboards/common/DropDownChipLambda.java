/*
 * Click handler for one drop-down chip entry: it closes the menu by setting the shared state to
 * false, then passes its fixed index to the callback and returns the callback's result. Both kinds
 * run the same two steps.
 */
package com.pelrafen.an4.ui.dashboards.common;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DropDownChipLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * The entry's position, boxed to an Integer when passed to the callback.
     */
    public final int index;
    public final MutableState state;
    public final Function1 callback;

    /**
     * The parameter order differs from the field order, and kind comes last.
     */
    public DropDownChipLambda(MutableState state, Function1 callback, int index, int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Closes the menu, then reports the chosen index.
                this.state.setValue(false);
                return this.callback.invoke(this.index);
            default:
                this.state.setValue(false);
                return this.callback.invoke(this.index);
        }
    }
}
