package com.pelrafen.an4.ui.search.face;

import kotlin.jvm.functions.Function1;

public final class FaceFilterIntegerCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object integer) {
        // The accuracy in percent, shown with a percent sign.
        return integer + "%";
    }
}
