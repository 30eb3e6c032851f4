/*
 * Runs a fling through nested scrolling: parents pre-consume, scrollingLogic animates the rest,
 * parents post-consume the leftover, and the total consumed velocity is returned.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.unit.Velocity

class NestedFlingContinuation(
    val scrollingLogic: ScrollingLogic
) : suspend (Velocity) -> Velocity {

    override suspend fun invoke(velocity: Velocity) : Velocity {
        val preConsumed = scrollingLogic.nestedScrollDispatcher.dispatchPreFling(velocity)
        val available = velocity - preConsumed
        val velocityLeft = scrollingLogic.doFlingAnimation(available)
        val postConsumed = scrollingLogic.nestedScrollDispatcher.dispatchPostFling(available - velocityLeft, velocityLeft)
        // With 1000 in, 200 pre-consumed, 300 left after the animation and 100 post-consumed, the
        // result is 1000 - (300 - 100) = 800.
        return velocity - (velocityLeft - postConsumed)
    }
}
