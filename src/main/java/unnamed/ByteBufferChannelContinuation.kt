/*
 * Holds a ByteBufferChannel call's state across suspension: invokeSuspend records the resumed
 * value in result, sets the flags sign bit, then re-enters owner.V with a null first argument and
 * this object, returning whatever that call returns, including a suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteBufferChannel
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ByteBufferChannelContinuation(
    @JvmField val owner: ByteBufferChannel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var channel: ByteBufferChannel? = null
    @JvmField
    var buffer: ByteBuffer? = null

    @JvmField
    var result: Any? = null
    @JvmField
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit lets the resumed call continue from this continuation
        this.flags = flags or Int.MIN_VALUE
        return owner.V(null, this)
    }

}
