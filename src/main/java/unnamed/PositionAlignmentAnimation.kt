/*
 * Animates the mutable UI state's position alignment toward the target state's value, using a
 * spring that copies the given spring's damping ratio and stiffness. invoke builds a fresh
 * instance with create and starts it. invokeSuspend runs as a two-step state machine: step 0
 * starts the animation and suspends if needed, and step 1 handles the resumption.
 */
package unnamed

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import com.bumble.appyx.components.spotlight.ui.sliderrotation.MutableUiState
import com.bumble.appyx.components.spotlight.ui.sliderrotation.TargetUiState
import com.bumble.appyx.interactions.ui.property.MotionProperty
import com.bumble.appyx.interactions.ui.property.impl.position.PositionAlignment
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class PositionAlignmentAnimation(
    val mutableState: MutableUiState,
    val targetState: TargetUiState,
    val spring: SpringSpec<*>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    var label: Int = 0

    /**
     * Each invoke works on a new copy from create, so label is never shared between runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(
            value = p1 as CoroutineScope,
            completion = p2 as Continuation<*>,
        ) as PositionAlignmentAnimation)
            .invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PositionAlignmentAnimation(mutableState, targetState, spring, completion as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val intrinsics = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // A failed result passed into the first step is rethrown here.
                result.getOrThrow()
                val positionAlignment = mutableState.positionAlignment
                val targetValue = targetState.positionAlignment.value
                // Only damping ratio and stiffness are carried over; any other setting of the
                // given spring is not copied.
                val spec = spring<PositionAlignment.Value>(
                    dampingRatio = this.spring.dampingRatio,
                    stiffness = this.spring.stiffness,
                )
                // label is set before the call so that a resumption after suspension lands in
                // branch 1.
                label = 1
                // The mask 4 lets animateTo use its default for the argument passed as null.
                if (MotionProperty.`animateTo$default`(
                        positionAlignment,
                        targetValue,
                        spec,
                        null,
                        this,
                        4,
                        null
                    ) == intrinsics
                ) {
                    // Returning the suspension marker hands control back until the animation
                    // resumes this continuation.
                    return intrinsics
                }
            }
            // On resumption, a failure from the animation is rethrown; otherwise the result is
            // Unit.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
