/*
 * Frames body bytes in HTTP/1.1 chunked transfer encoding on the codec's sink. Each write sends
 * the byte count in hex, then CRLF, the bytes and another CRLF, so 255 bytes start with "ff". The
 * first close sends the final zero-length chunk, detaches the forwarding timeout and sets the
 * codec state to 3.
 */
package unnamed

import okhttp3.internal.http1.Http1ExchangeCodec
import okio.Buffer
import okio.ForwardingTimeout
import okio.Sink
import okio.Timeout

internal class ChunkedSink(val codec: Http1ExchangeCodec) : Sink {
    val timeout = ForwardingTimeout(codec.sink.timeout())
    var closed = false

    @Synchronized
    override fun close() {
        if (!closed) {
            closed = true
            codec.sink.writeUtf8("0\r\n\r\n")
            codec.detachTimeout(timeout)
            codec.state = 3
        }
    }

    @Synchronized
    override fun flush() {
        if (!closed) {
            codec.sink.flush()
        }
    }

    override fun timeout(): Timeout = timeout

    override fun write(source: Buffer, byteCount: Long) {
        check(!closed, { "closed" })
        // Empty writes send nothing, because a zero-size chunk would end the body early.
        if (byteCount == 0L) return
        codec.sink.writeHexadecimalUnsignedLong(byteCount)
        codec.sink.writeUtf8("\r\n")
        codec.sink.write(source, byteCount)
        codec.sink.writeUtf8("\r\n")
    }
}
