package com.pelrafen.model.axxonnext.ws

import okio.Buffer
import okio.ByteString

/**
 * One binary frame of the media websocket:
 *
 *     uint16  length of the stream id (big-endian)
 *     bytes   stream id, UTF-8 (the streamId of the request it answers)
 *     int64   time of the data, UTC milliseconds (big-endian)
 *     uint8   kind: 0 media data (video or an image), 1 subtitles (UTF-8 text)
 *     bytes   payload, to the end of the frame
 */
class Packet(
    val streamId: String,
    val time: Long,
    val isSubtitles: Boolean,
    val payload: ByteString
) {
    fun toByteString(): ByteString {
        val id = ByteString.of(*streamId.toByteArray(Charsets.UTF_8))
        return Buffer()
            .writeShort(id.size)
            .write(id)
            .writeLong(time)
            .writeByte(if (isSubtitles) KIND_SUBTITLES else KIND_MEDIA)
            .write(payload)
            .readByteString()
    }

    companion object {
        const val KIND_MEDIA = 0
        const val KIND_SUBTITLES = 1

        /** Throws IllegalArgumentException for a frame shorter than its header. */
        @JvmStatic
        fun parse(bytes: ByteString): Packet {
            val buffer = Buffer().write(bytes)
            require(buffer.size >= 2) { "media packet too short: ${bytes.size} bytes" }
            val idLength = buffer.readShort().toInt() and 0xFFFF
            require(buffer.size >= idLength + 9L) { "media packet too short: ${bytes.size} bytes" }
            val streamId = buffer.readUtf8(idLength.toLong())
            val time = buffer.readLong()
            val kind = buffer.readByte().toInt() and 0xFF
            return Packet(streamId, time, kind == KIND_SUBTITLES, buffer.readByteString())
        }
    }
}
