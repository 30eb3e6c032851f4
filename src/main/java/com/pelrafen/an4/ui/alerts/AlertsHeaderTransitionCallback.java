package com.pelrafen.an4.ui.alerts;

// Builds the content transform for the collapsible sticky header.
public final class AlertsHeaderTransitionCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Holds no state, so one instance can be reused. The argument must be an
     * AnimatedContentTransitionScope.
     */
    @Override
    public final Object invoke(Object p0) {
        return AlertsViewKt$StickyHeaderViewCollapsible$1$1.createContentTransform(
                (androidx.compose.animation.AnimatedContentTransitionScope) p0);
    }
}
