/*
 * Wraps a request body sink so that writes can never go past a declared content length, and checks
 * on close that exactly that many bytes went through; a length of -1 turns both checks off. Failed
 * writes, failed flushes and closes all report to the exchange through finishAndReturn, which
 * reports only the first time.
 */
package unnamed

import okhttp3.internal.connection.Exchange
import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException
import java.net.ProtocolException

internal class ContentLengthSink(
    private val exchange: Exchange,
    private val delegateSink: Sink,
    private val contentLength: Long,
) : ForwardingSink(delegateSink) {

    private var totalBytesWritten = 0L
    private var isClosed = false
    private var exchangeCompleted = false

    override fun write(source: Buffer, byteCount: Long) {
        if (isClosed) throw IllegalStateException("closed")
        // Example: with contentLength 10 and 8 bytes already written, a 3-byte write fails here
        // before anything reaches the delegate.
        if (contentLength != -1L && totalBytesWritten + byteCount > contentLength) {
            throw ProtocolException("expected $contentLength bytes but received ${totalBytesWritten + byteCount}")
        }

        try {
            super.write(source, byteCount)
            // Counted only after the delegate accepts the bytes, so a failed write does not raise
            // the total.
            totalBytesWritten += byteCount
        } catch (e: IOException) {
            throw finishAndReturn(e)!!
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            throw finishAndReturn(e)!!
        }
    }

    override fun close() {
        if (isClosed) return
        // Marked closed before the length check, so a failed check is not repeated on a second
        // close.
        isClosed = true

        if (contentLength != -1L && totalBytesWritten != contentLength) {
            throw ProtocolException("unexpected end of stream")
        }

        try {
            super.close()
            finishAndReturn(null)
        } catch (e: IOException) {
            throw finishAndReturn(e)!!
        }
    }

    private fun finishAndReturn(exception: IOException?): IOException? {
        // A later failure, such as close after a failed write, gets its exception back without a
        // second bodyComplete call.
        if (exchangeCompleted) return exception
        exchangeCompleted = true
        return exchange.bodyComplete(totalBytesWritten, false, true, exception)
    }
}
