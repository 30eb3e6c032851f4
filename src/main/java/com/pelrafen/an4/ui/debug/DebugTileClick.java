package com.pelrafen.an4.ui.debug;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stateless. Every invoke does nothing and returns Unit.
 */
public final class DebugTileClick implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A tile click does nothing on this screen.
        return Unit.INSTANCE;
    }
}
