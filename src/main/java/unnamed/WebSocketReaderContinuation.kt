/*
 * Carries the suspended state of a WebSocketReader call so it can continue after it suspends,
 * entering reader.b again with this object as its continuation.
 */
package unnamed

import io.ktor.websocket.FrameTooBigException
import io.ktor.websocket.ProtocolViolationException
import io.ktor.websocket.WebSocketReader
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class WebSocketReaderContinuation(
    val reader: WebSocketReader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var readerState: WebSocketReader? = null
    var buffer: ByteBuffer? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Declares the frame-size and protocol exceptions that the resumed call may throw, so Java
     * callers see them.
     */
    @Throws(FrameTooBigException::class, ProtocolViolationException::class)
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return reader.b(null, this)
    }
}
