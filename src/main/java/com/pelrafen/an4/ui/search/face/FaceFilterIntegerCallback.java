package com.pelrafen.an4.ui.search.face;

import kotlin.jvm.functions.Function1;

public final class FaceFilterIntegerCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object integer) {
        // This casts without unboxing, so null reaches formatPercent as null.
        return SearchFaceViewKt$FaceFilterView$2.formatPercent((Integer) integer);
    }
}
