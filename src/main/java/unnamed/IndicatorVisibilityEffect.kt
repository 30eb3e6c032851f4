/*
 * Animates a 0-to-1 visibility value toward 1 when visible and toward 0 otherwise, picking the
 * spec from SearchBar_androidKt based on the current value. Because animateTo suspends until it
 * finishes, the indicator's offset, bounds and shape are reset only after the exit animation has
 * completed.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.SearchBar_androidKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

private suspend fun <B, S> IndicatorVisibilityEffect(
    animatable: Animatable<Float, AnimationVector1D>,
    visible: Boolean,
    indicatorOffset: MutableFloatState,
    indicatorBounds: MutableState<B?>,
    indicatorShape: MutableState<S?>,
) {

    // A value strictly between 0 and 1, such as 0.4, takes the first branch whatever visible is,
    // so it moves from there using the predictive-back exit spec.
    val targetAnimationSpec = when {
        animatable.value > 0 && animatable.value < 1 -> SearchBar_androidKt.`access$getAnimationPredictiveBackExitFloatSpec$p`()
        visible -> SearchBar_androidKt.`access$getAnimationEnterFloatSpec$p`()
        else -> SearchBar_androidKt.`access$getAnimationExitFloatSpec$p`()
    }
    val targetValue = if (visible) 1f else 0f
    // When the value already equals the target, no animation is started.
    if (animatable.value != targetValue) {
        animatable.animateTo(
            targetValue = targetValue,
            animationSpec = targetAnimationSpec
        )
    }
    // This runs after the animation, so a hidden indicator ends with a NaN offset and null bounds
    // and shape.
    if (visible.not()) {
        indicatorOffset.floatValue = Float.NaN
        indicatorBounds.value = null
        indicatorShape.value = null
    }
}
