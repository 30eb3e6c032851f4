/*
 * Supplies the animation used when the dashboards tag rows change layout: a fade in and a fade out
 * that run together, each driven by a spring.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list;

import androidx.compose.animation.core.Spring;

import androidx.compose.animation.core.AnimationSpecKt;

import androidx.compose.animation.EnterExitTransitionKt;

import androidx.compose.animation.AnimatedContentKt;

import androidx.compose.animation.AnimatedContentTransitionScope;

import kotlin.jvm.functions.Function1;

public final class DashboardsTagRowsTransition implements Function1 {
    /**
     * The argument is ignored. Both springs have no bounce and medium-low stiffness, and the 0f
     * alphas make the new content start transparent and the old content end transparent.
     */
    @Override
    public final Object invoke(Object argument) {
        // The tag rows cross-fade when they switch between one line and the wrapped layout.
        return AnimatedContentKt.togetherWith(
                EnterExitTransitionKt.fadeIn(AnimationSpecKt.<Float>spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow, null), 0f),
                EnterExitTransitionKt.fadeOut(AnimationSpecKt.<Float>spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow, null), 0f));
    }
}
