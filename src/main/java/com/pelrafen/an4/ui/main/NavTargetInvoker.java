/*
 * Handles a click on a navigation target fixed at construction. Kinds 0 and 1 pass the target to
 * the main view's nav item click handler, and any other kind makes the target replace the current
 * element of the app backstack.
 */
package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.App;
import com.bumble.appyx.components.backstack.operation.OperationsKt;
import kotlin.Unit;

import com.pelrafen.an4.ui.utils.NavTarget;

import kotlin.jvm.functions.Function0;

public final class NavTargetInvoker implements Function0 {

    public final int kind;

    public final NavTarget target;
    public NavTargetInvoker(NavTarget target, int kind) {
        this.kind = kind;this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            case 1:
                MainViewKt.onNavItemClick(target);
                return Unit.INSTANCE;
            default:
                // The services list swaps the active screen as well.
                if (App.Companion.getBackstack() != null) {
                    OperationsKt.replace(App.Companion.getBackstack(), target);
                }
                return Unit.INSTANCE;
        }
    }
}
