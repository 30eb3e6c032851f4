/*
 * Adapts an OutputStream to okio's Sink. write drains byteCount bytes from the head segments of
 * the source Buffer into the stream, and flush, close and timeout pass straight through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import java.io.OutputStream
import okio.Buffer
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount

class OutputStreamSink(
    val out: OutputStream,
    val timeout: Timeout
) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        // Throws if byteCount is negative or larger than source.size, which also keeps head
        // non-null for as long as the loop runs.
        checkOffsetAndCount(source.size, 0, byteCount)
        var remainingByteCount = byteCount
        while (remainingByteCount > 0L) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most what the head segment holds. For example, pos 100, limit 8192 and
            // 10000 requested gives 8092 bytes now and 1908 bytes from the next segment.
            val toCopy = minOf(remainingByteCount, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)
            // pos and size advance only after out.write returns, so a throwing write leaves those
            // bytes in source.
            head.pos += toCopy
            remainingByteCount -= toCopy
            source.size -= toCopy
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun toString(): String {
        return "sink($out)"
    }
}
