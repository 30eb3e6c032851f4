@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerArea

/**
 * Collects the shimmer's bounds flow into the given area.
 */
internal class ShimmerBoundsCollector(
    val shimmer: Shimmer,
    val area: ShimmerArea,
) {

    suspend fun collect() {
        // Suspends while the flow emits. Each bounds value is applied to area.
        shimmer.boundsFlow.collect { area.updateBounds(it) }
    }
}
