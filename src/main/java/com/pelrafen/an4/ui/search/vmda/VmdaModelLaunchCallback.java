package com.pelrafen.an4.ui.search.vmda;

import androidx.compose.runtime.MutableState;

import java.util.SortedMap;

import kotlin.jvm.functions.Function0;

/**
 * argument is a SortedMap for kind 0 and a MutableState for any other kind. The model is always
 * passed first.
 */
public final class VmdaModelLaunchCallback implements Function0 {
    // selects which lambda body runs
    public final int kind;
    public final VmdaModel model;
    public final Object argument;

    public VmdaModelLaunchCallback(VmdaModel vmdaModel, Object obj, int i) {
        this.kind = i;
        this.model = vmdaModel;
        this.argument = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VmdaViewKt$VmdaFilterRows$1$8.clearCategories(this.model, (SortedMap) this.argument);
            default:
                return VmdaViewKt$VmdaSearchView$7$5.applyFilterAndRefresh(this.model, (MutableState) this.argument);
        }
    }
}
