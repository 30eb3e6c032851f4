/*
 * Bundles three no-argument plate search actions behind one Function0 class, chosen by kind. Kind
 * 0 clears a Boolean state. Kind 1 reads the saved tile size. Any other kind cancels the model.
 * The untyped target must match the kind.
 */
package com.pelrafen.an4.ui.search.plate;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;

public final class PlateModelActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public PlateModelActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((MutableState) this.target).setValue(false);
                return kotlin.Unit.INSTANCE;
            // Returns the value read from the preferences, unlike the other kinds, which return
            // Unit.
            case 1:
                return ((Prefs) this.target).getEventsTileSizeDp();
            default:
                ((PlateModel) this.target).cancel();
                return kotlin.Unit.INSTANCE;
        }
    }
}
