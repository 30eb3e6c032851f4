/*
 * Packs two single-argument actions into one Function1, chosen by kind. Kind 0 treats the argument
 * as a LazyGridScope and fills it from a DebugState target through
 * DebugViewSingleGrid.Companion.populate. Any other kind stores an Integer argument into a
 * MutableIntState target. Both return Unit.
 */
package com.pelrafen.an4.ui.debug;

import kotlin.Unit;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function1;

public final class DebugViewFunction implements Function1 {
    public final int kind;
    public final Object target;

    public DebugViewFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The target's type must match the kind. A wrong pairing throws ClassCastException, and a
        // null argument in the default branch throws NullPointerException when unboxed.
        switch (this.kind) {
            case 0:
                DebugViewSingleGrid.Companion.populate((LazyGridScope) obj, (DebugState) this.target);
                return Unit.INSTANCE;
            default:
                int intValue = ((Integer) obj).intValue();
                ((MutableIntState) this.target).setIntValue(intValue);
                return Unit.INSTANCE;
        }
    }
}
