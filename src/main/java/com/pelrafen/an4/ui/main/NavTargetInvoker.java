package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.ui.utils.NavTarget;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 handles bottom navigation, kind 1 handles side navigation, and any other value navigates
 * from the services view.
 */
public final class NavTargetInvoker implements Function0 {

    public final int kind;

    public final NavTarget target;
    public NavTargetInvoker(NavTarget target, int kind) {
        this.kind = kind;this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return MainViewKt$BottomNavigationView$1.navItemClick(target);
            case 1: return MainViewKt$SideNavigationView$1.onNavTargetClicked(target);
            default: return ProfileViewKt$ServicesView$1$1$3$2.navigateTo(target);
        }
    }
}
