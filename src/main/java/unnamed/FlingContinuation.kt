/*
 * Resumes a suspended fling: invokeSuspend stores the outcome, marks the label's sign bit and
 * re-enters doFlingAnimation with zero velocity and itself as the continuation, returning that
 * call's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.ui.unit.Velocity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class FlingContinuation(val scrollingLogic: ScrollingLogic, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)

    var label: Int = 0

    var lastValue: Ref.LongRef? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the state number, so label 2
        // becomes 0x80000002.
        this.label = label or Integer.MIN_VALUE
        // Resumes the suspended fling with this continuation.
        return (ScrollingLogic::doFlingAnimation as (ScrollingLogic, Velocity, Continuation<Any?>) -> Any?)(
            scrollingLogic,
            Velocity.Zero,
            this,
        )
    }
}
