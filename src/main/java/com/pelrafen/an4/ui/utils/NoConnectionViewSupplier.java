package com.pelrafen.an4.ui.utils;

import com.pelrafen.an4.App;
import com.bumble.appyx.components.backstack.BackStack;
import com.bumble.appyx.components.backstack.operation.OperationsKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * The no-connection view's Profile button: opens the profile screen on top of the back stack.
 */
public final class NoConnectionViewSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BackStack<NavTarget> backstack = App.Companion.getBackstack();
        if (backstack != null) {
            OperationsKt.push(backstack, new NavTarget.Profile());
        }
        return Unit.INSTANCE;
    }
}
