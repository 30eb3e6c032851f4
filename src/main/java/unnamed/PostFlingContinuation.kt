/*
 * Holds the suspended state of NestedScrollConnection.onPostFling; on resumption it records the
 * result and calls onPostFling on owner with two zero velocities and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Velocity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PostFlingContinuation(
    val owner: NestedScrollConnection,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    var savedVelocity: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit keeps the low bits of label, so the stored step stays readable
        // alongside the flag.
        label = label or Int.MIN_VALUE
        return (NestedScrollConnection::onPostFling as (NestedScrollConnection, Velocity, Velocity, Continuation<Any?>) -> Any?)(owner, Velocity.Zero, Velocity.Zero, this)
    }
}
