package com.pelrafen.an4.ui.search.vmda;

import java.util.SortedMap;

import kotlin.jvm.functions.Function2;

public final class VmdaSortedMapCallback implements Function2 {
    public final SortedMap map;
    public final VmdaModel model;

    public VmdaSortedMapCallback(VmdaModel vmdaModel, SortedMap sortedMap) {
        this.map = sortedMap;
        this.model = vmdaModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are unboxed, so a null in either position throws NullPointerException.
        return VmdaViewKt$VmdaFilterRows$1$8.updateCategoryChecked(this.map, this.model, ((Integer) obj).intValue(), ((Boolean) obj2).booleanValue());
    }
}
