/*
 * Acts as the continuation frame for a suspending readLong with a byte order: when resumed, it
 * saves the result, marks its label and calls readLong again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.ByteOrder
import io.ktor.utils.io.readLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReadLongLittleEndianContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var byteOrder: ByteOrder? = null
    var result: Any? = null
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags this frame as resumed, so the callee takes its state from this frame
        // rather than from the null arguments below.
        label = label or Int.MIN_VALUE
        // Resumes the suspended readLong call through this continuation.
        val readLongWithOrder: suspend ByteReadChannel.(ByteOrder) -> Long = ByteReadChannel::readLong
        return (readLongWithOrder as (ByteReadChannel?, ByteOrder?, Continuation<Long>) -> Any?)(
            null,
            null,
            this as Continuation<Long>
        )
    }
}
