/*
 * Holds the suspended state of SuspendingChannelWriter.writeAll, letting that call continue after
 * a suspension by entering it again with this object as its continuation.
 */
package unnamed

import io.ktor.utils.io.ByteWriteChannel
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel

internal class WriteChannelContinuation(
    val writer: SuspendingChannelWriter,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var writeChannel: ByteWriteChannel? = null
    var receiveChannel: ReceiveChannel<*>? = null
    var iterator: ChannelIterator<*>? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit in label marks the next entry as a resumption rather than a fresh call.
        label = label or Integer.MIN_VALUE
        return SuspendingChannelWriter.writeAll(writer, null, this)
    }
}
