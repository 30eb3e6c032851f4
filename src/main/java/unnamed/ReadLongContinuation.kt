@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteBufferChannel

/** Continuation used while [ByteBufferChannel.readLong] of [channel] suspends. */
internal class ReadLongContinuation(
    val channel: ByteBufferChannel,
) {
    /**
     * This suspends until the channel has the eight bytes a Long needs.
     */
    suspend fun run(): Long = channel.readLong()
}
