/*
 * Serves several no-argument vmda actions from one Function0 class, chosen by kind. Kinds 0 to 4
 * write a Boolean to a MutableState target: kinds 0 and 2 set it true, and kinds 1, 3 and 4 set it
 * false. Any other kind expects a Prefs target and returns the saved tile size, so the target type
 * must match the kind.
 */
package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;

public final class VmdaStateActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public VmdaStateActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(true);
                return kotlin.Unit.INSTANCE;
            case 1:
                ((MutableState) this.target).setValue(false);
                return kotlin.Unit.INSTANCE;
            case 2:
                ((MutableState) this.target).setValue(true);
                return kotlin.Unit.INSTANCE;
            case 3:
                // Kinds 3 and 4 both close the filter dialog.
                ((MutableState) this.target).setValue(false);
                return kotlin.Unit.INSTANCE;
            case 4:
                ((MutableState) this.target).setValue(false);
                return kotlin.Unit.INSTANCE;
            // Kinds 5 and above return the value read from the preferences, not Unit.
            default:
                return ((Prefs) this.target).getEventsTileSizeDp();
        }
    }
}
