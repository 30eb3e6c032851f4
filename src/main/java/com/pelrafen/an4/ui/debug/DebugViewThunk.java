package com.pelrafen.an4.ui.debug;

import kotlin.jvm.functions.Function0;

/**
 * Stateless. Every invoke delegates to the same DebugViewKt lambda and returns its result.
 */
public final class DebugViewThunk implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return DebugViewKt$DebugViewSingle$2$2$1$1$1.invoke$lambda$0();
    }
}
