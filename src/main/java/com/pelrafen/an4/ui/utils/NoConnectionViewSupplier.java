package com.pelrafen.an4.ui.utils;

import kotlin.jvm.functions.Function0;

/**
 * No-argument function that always calls openProfile and returns its result.
 */
public final class NoConnectionViewSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return StatusViewsKt$NoConnectionView$1$1.openProfile();
    }
}
