/*
 * Three SliderState callbacks chosen by kind: store the measured thumb width, set the value from a
 * number with step snapping, or end a drag gesture. The value path clamps to valueRange, snaps to
 * the nearest of steps + 2 evenly spaced ticks, and returns whether the value changed.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.material3.SliderState
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.lerp
import kotlin.jvm.internal.Lambda
import kotlin.math.abs

class SliderLambda(
    val state: SliderState,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
    override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                // Only the width of the IntSize argument is kept, as a Float.
                state.thumbWidth = (p0 as IntSize).width.toFloat()
                return Unit
            }
            1 -> {
                // Clamping before snapping keeps the tick search inside the range. An argument
                // that is not a Number throws.
                var value = (p0 as Number).toFloat().coerceIn(
                    state.valueRange.start,
                    state.valueRange.endInclusive
                )
                // Snap the value to the closest step tick
                if (state.steps > 0) {
                    // Ticks run from 0 to steps + 1 inclusive. With steps = 3 the fractions are 0,
                    // 0.25, 0.5, 0.75 and 1.
                    val lastTick = state.steps + 1
                    if (lastTick >= 0) {
                        var bestDistance = Float.MAX_VALUE
                        var bestValue = value
                        var tick = 0
                        while (true) {
                            val tickValue = lerp(
                                state.valueRange.start,
                                state.valueRange.endInclusive,
                                tick.toFloat() / (state.steps + 1)
                            )
                            val distance = tickValue - value
                            // Because the test is <=, a later tick wins a tie. With range 0..1 and
                            // steps = 1, the value 0.25 is as close to 0 as to 0.5 and snaps to
                            // 0.5.
                            if (abs(distance) <= bestDistance) {
                                bestDistance = abs(distance)
                                bestValue = tickValue
                            }
                            if (tick == lastTick) {
                                value = bestValue
                                break
                            }
                            tick++
                        }
                    }
                }
                var changed = true
                // An unchanged value returns false without calling either callback.
                if (value == state.value) {
                    changed = false
                } else {
                    if (value != state.value) {
                        // When a callback is present, the new value goes to it and state.value is
                        // not written here.
                        if (state.onValueChange != null) {
                            state.onValueChange?.invoke(value)
                        } else {
                            state.value = value
                        }
                    }
                    // Runs once after every real change, whichever way the value was applied.
                    state.onValueChangeFinished?.invoke()
                }
                return changed
            }
            else -> {
                // Any kind other than 0 or 1 ignores its argument, dispatches a zero delta and
                // then runs gestureEndAction.
                state.dispatchRawDelta(0.0f)
                state.gestureEndAction.invoke()
                return Unit
            }
        }
    }
}
