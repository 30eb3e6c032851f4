/*
 * Wraps another animation spec so the animation starts only after a fixed delay. Vectorizing
 * forwards to the wrapped spec and adds the delay around its result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.StartDelayVectorizedAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedAnimationSpec

class DelayedAnimationSpec(
    val delegate: AnimationSpec<Any?>,
    val delay: Long,
) : AnimationSpec<Any?> {

    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedAnimationSpec<V> {
        return StartDelayVectorizedAnimationSpec(
            delegate.vectorize(converter),
            delay,
        )
    }

    /**
     * Instances are equal only when both delay and wrapped spec match, and hashCode combines the
     * same two values, so equal specs hash alike.
     */
    override fun equals(other: Any?): Boolean {
        val other = other as? DelayedAnimationSpec ?: return false
        return other.delay == delay && other.delegate == delegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode() * 31 + delay.hashCode()
    }
}
