/*
 * Supplies the current animation target of the fling behavior when it is a SnapperFlingBehavior,
 * and null for any other FlingBehavior.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package unnamed

import androidx.compose.foundation.gestures.FlingBehavior
import dev.chrisbanes.snapper.SnapperFlingBehavior

class SnapperAnimationTargetProvider(
    val flingBehavior: FlingBehavior
) : Function0<Int?> {
    override fun invoke(): Int? {
        return (flingBehavior as? SnapperFlingBehavior)?.animationTarget
    }
}
