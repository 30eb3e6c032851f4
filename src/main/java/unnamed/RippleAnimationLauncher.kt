/*
 * Suspending function that starts the ripple animation in a new coroutine of the given scope and
 * returns its Job at once, without waiting for the animation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.material.ripple.RippleAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RippleAnimationLauncher(@JvmField val animation: RippleAnimation) : suspend (CoroutineScope) -> Job {
    override suspend fun invoke(scope: CoroutineScope): Job =
        scope.launch { animation.animate() }
}
