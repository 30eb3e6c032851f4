/*
 * A no-argument callback that calls throwTestCrash and returns Unit only if that call returns.
 */
package com.pelrafen.an4.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefsDebugResetAction implements Function0 {
    @Override
    public final Object invoke() {
        PrefsDebugViewKt.throwTestCrash();
        return Unit.INSTANCE;
    }
}
