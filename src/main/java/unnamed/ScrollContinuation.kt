/*
 * Holds the suspended state of LazyGridState.scroll; on resumption it records the result and calls
 * scroll on scrollState with null priority and block, passing this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ScrollContinuation(
    val scrollState: LazyGridState,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    var owner: LazyGridState? = null
    var priority: MutatePriority? = null
    var block: Function2<*, *, *>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is set while the low bits of label keep the step number saved before
        // suspension.
        label = label or Int.MIN_VALUE
        return (LazyGridState::scroll as (LazyGridState, MutatePriority?, Any?, Continuation<Any?>) -> Any?)(scrollState, null, null, this)
    }
}
