@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenCreated
import kotlinx.coroutines.CoroutineScope

/** Runs the captured suspend [block] via [whenCreated] on the lifecycle of the
 *  [LifecycleCoroutineScope]. */
class WhenCreatedLauncher(
    val scope: LifecycleCoroutineScope,
    val block: suspend CoroutineScope.() -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The given coroutineScope is unused; whenCreated runs block only while the lifecycle is
        // at least CREATED.
        scope.lifecycle.whenCreated(block)
    }
}
