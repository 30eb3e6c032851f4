package com.pelrafen.an4.ui.search.vmda;

import kotlin.jvm.functions.Function1;

public final class VmdaFilterIntegerCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object integer) {
        // This casts without unboxing, so null reaches formatCount as null.
        return VmdaViewKt$VmdaFilterRows$1$15.formatCount((Integer) integer);
    }
}
