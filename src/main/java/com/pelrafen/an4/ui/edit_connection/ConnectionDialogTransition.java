/*
 * Supplies the content transform for an animated content switch in the connection dialog, in which
 * the new content fades in while the old content fades out.
 */
package com.pelrafen.an4.ui.edit_connection;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.Spring;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class ConnectionDialogTransition implements Function1 {

    public /* synthetic */ ConnectionDialogTransition() {

    }

    /**
     * The transition scope argument is ignored, so every call builds the same transform. Both
     * fades use alpha 0 as their start or end value, and no visibility threshold is given to
     * either spring.
     */
    @Override
    public final Object invoke(Object p0) {
        // fadeIn() togetherWith fadeOut(), both with their default springs
        return AnimatedContentKt.togetherWith(
                EnterExitTransitionKt.fadeIn(AnimationSpecKt.<Float>spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow, null), 0f),
                EnterExitTransitionKt.fadeOut(AnimationSpecKt.<Float>spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow, null), 0f));
    }
}
