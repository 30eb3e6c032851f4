// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ByteChannelSequentialContinuation(val channel: ByteChannelSequentialBase, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var `L$0`: ByteChannelSequentialBase? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>) : Any? {
        this.result = result
        // Sets the sign bit of label and leaves its lower bits unchanged before k is re-entered.
        label = label or Int.MIN_VALUE
        // Resuming calls k on the stored channel with this continuation and returns its result.
        return channel.k(this)
    }

}
