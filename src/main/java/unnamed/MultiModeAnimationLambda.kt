package unnamed

import android.view.WindowInsetsAnimationController
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.State
import androidx.constraintlayout.core.state.ConstraintReference
import com.google.accompanist.insets.SimpleImeAnimationController
import kotlin.math.roundToLong

/**
 * Single-argument action selected by [kind]:
 *  - 0: passes the constraint reference of a [ConstrainScope] and [scale] converted from dp to the
 *    captured function
 *  - 1: lets a [SimpleImeAnimationController] animate to its end with velocity [scale]
 *  - otherwise: advances an [UpdatableAnimationState] to a frame time, using [scale] as the
 *    duration scale, and reports the value change to the callback
 */
class MultiModeAnimationLambda : (Any?) -> Unit {
    val kind: Int
    val target: Any?
    val scale: Float
    val callback: Any?

    constructor(target: Any?, scale: Float, callback: Function1<*, *>, kind: Int) {
        this.kind = kind
        this.target = target
        this.scale = scale
        this.callback = callback
    }

    /**
     * Shorthand for kind 0; the scope is stored in callback and the function in target.
     */
    constructor(function: Function2<*, *, *>, scope: ConstrainScope, scale: Float) {
        kind = 0
        target = function
        callback = scope
        this.scale = scale
    }

    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val state = p0 as State
                // Layout-level dp -> px conversion routed through a ConstraintSet reference.
                (target as (ConstraintReference, Float) -> Unit)
                    .invoke(
                        /* p1 = */ (callback as ConstrainScope)
                            .run { state.constraints(id) },
                        /* p2 = */
                        state.convertDimension(Dp(scale)).toFloat(),
                    )
            }
            1 -> {
                // The controller argument is only cast, never used, so an argument of another type
                // throws ClassCastException.
                p0 as WindowInsetsAnimationController
                (target as SimpleImeAnimationController)
                    .animateToFinish(scale, callback as (Float) -> Unit)
            }
            else -> {
                (target as UpdatableAnimationState).run {
                    val playTime = (p0 as Number).toLong()
                    // Seed the last frame time on the first frame.
                    if (b == Long.MIN_VALUE) {
                        b = playTime
                    }
                    // This captures the value before this frame changes it.
                    val valueVector = AnimationVector1D(value)
                    // A scale of 0 uses the animation's whole duration, so the value lands on its
                    // end in one frame. Otherwise, with 16,000,000 since the last frame and scale
                    // 2, the animation runs for 8,000,000.
                    val playTimeNanos =
                        if (scale == 0.0f) {
                            a.getDurationNanos(
                                /* p1 = */ AnimationVector1D(value),
                                /* p2 = */ UpdatableAnimationState.g,
                                /* p3 = */ c,
                            )
                        } else {
                            ((playTime - b) / scale).roundToLong()
                        }
                    // Each frame restarts the animation from the current value and velocity c,
                    // evaluated at the time that passed since the previous frame.
                    val animationValue =
                        (a
                                .getValueFromNanos(
                                    /* p1 = */ playTimeNanos,
                                    /* p2 = */ valueVector,
                                    /* p3 = */ UpdatableAnimationState.g,
                                    /* p4 = */ c,
                                )
                                as AnimationVector1D)
                            .value
                    // c is replaced only after the value is computed, because getValueFromNanos
                    // needs the previous velocity.
                    c =
                        a
                            .getVelocityFromNanos(
                                /* p1 = */ playTimeNanos,
                                /* p2 = */ valueVector,
                                /* p3 = */ UpdatableAnimationState.g,
                                /* p4 = */ c,
                            ) as AnimationVector1D
                    // The next frame measures its elapsed time from this one.
                    b = playTime
                    // delta is the old value minus the new one, so it is positive when the value
                    // falls.
                    val delta = value - animationValue
                    value = animationValue
                    (callback as (Float) -> Unit).invoke(delta)
                }
            }
        }
    }
}
