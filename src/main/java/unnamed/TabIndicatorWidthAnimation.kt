/*
 * Suspends while animating the Dp width toward targetWidth with the spec read from TabRowKt, and
 * returns when the animation ends. A newer animateTo on the same Animatable cancels this one.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.TabRowKt
import androidx.compose.ui.unit.Dp

private suspend fun TabIndicatorWidthAnimation(
    widthAnimatable: Animatable<Dp, AnimationVector1D>,
    targetWidth: Dp
) {
    widthAnimatable.animateTo(
        targetValue = targetWidth,
        animationSpec = TabRowKt.`access$getTabRowIndicatorSpec$p`()
    )
}
