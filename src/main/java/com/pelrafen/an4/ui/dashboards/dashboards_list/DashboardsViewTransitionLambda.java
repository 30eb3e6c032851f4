package com.pelrafen.an4.ui.dashboards.dashboards_list;

import androidx.compose.animation.AnimatedContentTransitionScope;

import kotlin.jvm.functions.Function1;

/**
 * Passes its argument to transitionSpec. An argument that is not an AnimatedContentTransitionScope
 * throws ClassCastException.
 */
public final class DashboardsViewTransitionLambda implements Function1 {
    @Override
    public final Object invoke(Object argument) {
        return DashboardsViewKt$DashboardsView$2$2.transitionSpec((AnimatedContentTransitionScope) argument);
    }
}
