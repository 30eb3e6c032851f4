/*
 * Holds the suspended state of a datagram send, so the send can carry on through
 * DatagramSendChannel's sendSuspend accessor with this object as its continuation.
 */
package unnamed

import io.ktor.network.sockets.DatagramSendChannel
import io.ktor.network.sockets.SocketAddress
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DatagramSendContinuation2(
    val channel: DatagramSendChannel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var sendChannel: DatagramSendChannel? = null
    var buffer: ByteBuffer? = null
    var address: SocketAddress? = null
    var result: Any? = null
    var label: Int = 0

    @Throws(IOException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed resumption here, before sendSuspend is entered again.
        this.result = result.getOrThrow()
        // Setting the sign bit marks the next sendSuspend call as a resumption that reuses this
        // object rather than a fresh call.
        label = label or Integer.MIN_VALUE
        return DatagramSendChannel.`access$sendSuspend`(channel, null, null, this)
    }
}
