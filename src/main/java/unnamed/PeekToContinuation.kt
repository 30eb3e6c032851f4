/*
 * Holds state for a suspending peekTo call on a ByteChannelSequentialBase, including a position in
 * a shared LongRef: on resume, invokeSuspend stores the value, marks flags, and re-enters that
 * method with null, four zero longs and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class PeekToContinuation(
    @JvmField val base: ByteChannelSequentialBase,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    var position: Ref.LongRef? = null

    @JvmField
    var result: Any? = null
    @JvmField
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit lets the resumed call continue from this continuation
        this.flags = flags or Int.MIN_VALUE
        return base.`peekTo-lBXzO7A`(null, 0L, 0L, 0L, 0L, this)
    }
}
