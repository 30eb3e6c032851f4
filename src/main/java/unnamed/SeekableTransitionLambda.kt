/*
 * Runs, inside its own coroutine scope, the suspend block that f returns for the initial and
 * target states, the seekable transition state, the updated transition and the seek fraction.
 */
package unnamed

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.f
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class SeekableTransitionLambda(
    val initialState: Any?,
    val targetState: Any?,
    val transitionState: SeekableTransitionState<Any?>?,
    val updatedTransition: Transition<Any>,
    val seekFraction: Float,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        // coroutineScope returns only when the block and every coroutine it launched are done; a
        // failure in any of them cancels the others and is rethrown from invoke.
        coroutineScope(
            f(initialState, targetState, transitionState, updatedTransition, seekFraction, null)
                as suspend CoroutineScope.() -> Unit
        )
    }
}
