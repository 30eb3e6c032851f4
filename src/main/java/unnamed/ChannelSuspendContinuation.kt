/*
 * Holds state for a suspending ByteBufferChannel call, including an index kept in a shared IntRef:
 * on resume, invokeSuspend stores the value, marks flags, and re-enters the static
 * ByteBufferChannel.m with the channel, null, four zero longs and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteBufferChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class ChannelSuspendContinuation(
    @JvmField val channel: ByteBufferChannel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var index: Ref.IntRef? = null

    @JvmField
    var result: Any? = null
    @JvmField
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit lets the resumed call continue from this continuation
        this.flags = flags or Int.MIN_VALUE
        return ByteBufferChannel.m(channel, null, 0L, 0L, 0L, 0L, this)
    }

}
