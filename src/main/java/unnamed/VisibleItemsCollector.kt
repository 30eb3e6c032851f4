/*
 * Suspends while collecting the grid state's visible-items flow into a ReorderableScrollCollector
 * bound to the same state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.burnoutcrew.reorderable.ReorderableLazyGridState

// Collects the state's visible-items-changed flow.
class VisibleItemsCollector(val state: ReorderableLazyGridState) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val flow = state.visibleItemsChanged()
        flow.collect(ReorderableScrollCollector(state, 8))
    }
}
