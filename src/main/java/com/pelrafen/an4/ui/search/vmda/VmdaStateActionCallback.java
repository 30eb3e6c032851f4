package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;

/**
 * target is a MutableState for kinds 0 to 4 and Prefs for any other kind. A mismatch throws
 * ClassCastException.
 */
public final class VmdaStateActionCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final Object target;

    public VmdaStateActionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VmdaViewKt$VmdaFilterRows$1$16$1.openFilterDialog((MutableState) this.target);
            case 1:
                return VmdaViewKt$VmdaFilterRows$3.closeDialog((MutableState) this.target);
            case 2:
                return VmdaViewKt$VmdaSearchView$6$1.showFilterDialog((MutableState) this.target);
            case 3:
                // Kinds 3 and 4 call same-named methods in different classes, so they cannot be
                // swapped.
                return VmdaViewKt$VmdaSearchView$7.dismissFilterDialog((MutableState) this.target);
            case 4:
                return VmdaViewKt$VmdaSearchView$7$5.dismissFilterDialog((MutableState) this.target);
            default:
                return VmdaViewKt$VmdaSearchView$7.getEventsTileSize((Prefs) this.target);
        }
    }
}
