package unnamed

import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerArea
import com.valentinilk.shimmer.`ShimmerModifierKt$shimmer$2$1$invokeSuspend$$inlined$collect$1`

/**
 * Collects the shimmer's bounds flow into the given area.
 */
class ShimmerBoundsCollector(
    val shimmer: Shimmer,
    val area: ShimmerArea,
) {

    suspend fun collect() {
        // Suspends while the flow emits. Each bounds value is applied to area.
        shimmer.boundsFlow.collect(`ShimmerModifierKt$shimmer$2$1$invokeSuspend$$inlined$collect$1`(area))
    }
}
