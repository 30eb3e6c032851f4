/*
 * Routes a value from the plate search UI into the model's appearance, the crop-images flag or a
 * dialog state, chosen by kind. The target is a PlateModel for kinds 0 and 1 and a MutableState
 * for any other kind.
 */
package com.pelrafen.an4.ui.search.plate;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.ui.detectors.Appearance;

import kotlin.jvm.functions.Function1;

public final class PlateModelSetterCallback implements Function1 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public PlateModelSetterCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((PlateModel) this.target).setAppearance((Appearance) obj);
                return kotlin.Unit.INSTANCE;
            // A null or non-Boolean value throws, because it is cast and then unboxed.
            case 1:
                ((PlateModel) this.target).setCropImages(((Boolean) obj).booleanValue());
                return kotlin.Unit.INSTANCE;
            // The incoming value is never read here, so the state always becomes true.
            default:
                // The filter dialog opens whatever the flag says.
                ((MutableState) this.target).setValue(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
