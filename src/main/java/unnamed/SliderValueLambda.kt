/*
 * Supplies a Float from owner's state: kind 0 gives the current value, any other kind its
 * maxValue.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class SliderValueLambda(
    val owner: SliderState2,
    val kind: Int
) : Lambda<Float>(0), Function0<Float> {
    override fun invoke(): Float = when(kind) {
        0 -> owner.state.value.toFloat()
        else -> owner.state.maxValue.toFloat()
    }
}
