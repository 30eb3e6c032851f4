/*
 * Streams all bytes from a ReaderScope's channel into the target file, writing from its start, and
 * closes the file afterwards.
 */
package unnamed

import io.ktor.utils.io.ReaderScope
import io.ktor.utils.io.jvm.nio.copyTo
import java.io.File
import java.io.RandomAccessFile

class ChannelToFileCopier(private val targetFile: File) {

    suspend fun copy(channel: ReaderScope) {
        val f = RandomAccessFile(targetFile, "rw")

        f.use {
            val channelContent = channel.channel
            val copiedBytes = channelContent.copyTo(f.channel)
            // Cuts off any older, longer content past the copied bytes.
            f.setLength(copiedBytes)
        }
    }
}
