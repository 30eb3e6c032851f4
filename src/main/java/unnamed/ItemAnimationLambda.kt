/*
 * Invokes one of two per-item actions chosen by kind. Kinds 0 and 1 draw a rectangle into the
 * DrawScope they receive, using offset and a number read from source. Kind 2 takes an animated
 * IntOffset, subtracts offset and stores the difference as the item's placement delta.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda

class ItemAnimationLambda private constructor(
    val kind: Int,
    val offset: Long,
    val source: Any?,
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * The function is kept in source as an untyped value and called again on every invoke, so each
     * draw reads its current number.
     */
    constructor(kind: Int, offset: Long, source: () -> Any?) : this(kind, offset, source as Any?)

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0, 1 -> {
                // The number from source is converted to Float, so any Number type is accepted.
                DrawScopeHelper.drawRect(
                    p1 as DrawScope,
                    offset,
                    0L,
                    0L,
                    ((source as () -> Any?)() as Number).toFloat(),
                    null,
                    null,
                    0,
                    118,
                    null,
                )
            }
            else -> {
                // For example, an animated value of (30, 50) with offset (10, 20) gives a delta of
                // (20, 30).
                val delta = IntOffset.minus_qkQi6aY(
                    ((p1 as Animatable<*, *>).value as IntOffset).unbox_impl(),
                    offset,
                )
                val animation = source as LazyLayoutItemAnimation
                LazyLayoutItemAnimation.`_access$setPlacementDelta__gyyYBs`(animation, delta)
                // After the delta is stored, animation.c is invoked.
                animation.c.invoke()
            }
        }
        // Every branch ends here, so the result is always Unit.
        return Unit
    }

    /**
     * This constructor always selects kind 2, pairing an item animation with its offset.
     */
    constructor(animation: LazyLayoutItemAnimation, offset: Long) : this(2, offset, animation as Any?)
}
