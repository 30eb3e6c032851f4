/*
 * Holds the suspended state of a bringIntoView call on owner; on resumption it stores the result
 * and calls owner.bringIntoView again with null and this continuation.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class BringIntoViewContinuation(
    val owner: BringIntoViewHandler,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {

    var rect: Rect? = null
    var args: Array<Any?>? = null
    var originalIndex: Int = 0
    var enqueuedIndex: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit leaves the low bits of label unchanged, so the step number stored
        // there survives the flag.
        label = label or Int.MIN_VALUE
        return owner.bringIntoView(null, this)
    }
}
