// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteBufferChannel
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ByteBufferReadContinuation(val channel: ByteBufferChannel, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var `I$0`: Int = 0
    var `J$0`: Long = 0
    var `L$0`: Any? = null
    var `L$1`: ByteBufferChannel? = null
    var `L$2`: ByteBuffer? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>) : Any? {
        this.result = result
        // Sets the sign bit of label and leaves its lower bits unchanged before b0 is re-entered
        // with this same object.
        label = label or Int.MIN_VALUE
        // Resuming re-enters b0 with a fixed 0L argument and this continuation, and returns
        // whatever b0 returns.
        return ByteBufferChannel.b0(channel, 0L, this)
    }

}
