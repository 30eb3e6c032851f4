package com.pelrafen.an4.ui.search.vmda;

import kotlin.jvm.functions.Function1;

public final class VmdaFilterIntegerCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object integer) {
        // The count as plain decimal text; null shows as "null".
        return String.valueOf((Integer) integer);
    }
}
