package com.pelrafen.an4.ui.alerts;

// Builds the content transform for the collapsible sticky header.
public final class AlertsHeaderTransitionCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Holds no state, so one instance can be reused. The argument must be an
     * AnimatedContentTransitionScope.
     */
    @Override
    public final Object invoke(Object p0) {
        // The chevron cross-fades: fade in together with fade out.
        return androidx.compose.animation.AnimatedContentKt.togetherWith(
                androidx.compose.animation.EnterExitTransitionKt.fadeIn(
                        androidx.compose.animation.core.AnimationSpecKt.spring(1f, 400f, null), 0f),
                androidx.compose.animation.EnterExitTransitionKt.fadeOut(
                        androidx.compose.animation.core.AnimationSpecKt.spring(1f, 400f, null), 0f));
    }
}
