/*
 * Moves an elevation Animatable to a new target, either animating between the previous and new
 * interactions or snapping at once. It then records the new interaction so the next call can use
 * it as the previous one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material3.internal.animateElevation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.ElevationAnimator(
    animatable: Animatable<Dp, AnimationVector1D>,
    targetElevation: Dp,
    animated: Boolean,
    interaction: Interaction?,
    interactionState: MutableState<Interaction?>
): Unit {
    // When the target already matches, nothing runs and the stored interaction keeps its old
    // value.
    if (animatable.targetValue != targetElevation) {
        if (animated) {
            // The previous interaction must be read before the assignment below overwrites it.
            val currentInteraction: Interaction? = interactionState.value
            animatable.animateElevation(
                targetElevation,
                currentInteraction,
                interaction
            )
        } else {
            animatable.snapTo(targetElevation)
        }
        // This is reached only after the animation or snap returns, so a cancelled animation
        // leaves the old interaction stored.
        interactionState.value = interaction
    }
}
