/*
 * Describes one media stream's codec, size, frame rate and bitrate as read by Gson. The codec
 * comes from a packed four-character code in streamType. display() builds a readable summary, and
 * compare() orders streams by pixel count and then by bitrate. makeFake() builds a stand-alone
 * instance whose codec is fixed rather than decoded.
 */
package com.pelrafen.model.axxonnext

import com.google.gson.annotations.Expose

open class Statistic {
    enum class StreamType {
        UNKNOWN, MJPEG, H264, H265, MPG4, RTSP;

        /**
         * This counts RTSP and MPG4 along with H264 and H265.
         */
        val isH26x: Boolean
            get() = this == H264 || this == H265 || this == RTSP || this == MPG4
    }

    @Expose
    var streamType = 0

    @Expose
    var mediaType = 0

    @Expose
    @JvmField
    var bitrate = 0L

    @Expose
    @JvmField
    var width = 0

    @Expose
    @JvmField
    var height = 0

    @Expose
    var fps = 0f

    var rtspPort = 0

    fun display(): String {
        val list = ArrayList<String>()
        list.add(streamTypeEnum.name)
        // Both sides must exceed 1, so the 1x1 instances from makeFake show no resolution.
        if (width > 1 && height > 1)
            list.add("${width}x${height}")
        if (fps > 0)
            list.add(String.format("%.1f fps", fps))
        if (bitrate > 0)
            // For example, a bitrate of 2048 gives 2048 / 1024 = "2.00 kbps".
            list.add("${String.format("%.2f kbps", bitrate / 1024f)}")
        return list.joinToString(", ")
    }

    fun pixels(): Long {
        return width.toLong() * height
    }

    // streamType holds a four-character code, least significant byte first
    open val streamTypeEnum: StreamType
        get() {
            if (streamType == 0)
                return StreamType.UNKNOWN
            var type = "" +
                    (0xFF and this.streamType).toChar() +
                    ((0xFF00 and this.streamType) shr 8).toChar() +
                    ((0xFF0000 and this.streamType) shr 16).toChar() +
                    ((0xFF shl 24 and this.streamType) shr 24).toChar()
            // Alias codes are renamed before valueOf, and any other unknown code falls back to
            // MJPEG. Four characters can never spell UNKNOWN, so only a zero streamType returns
            // UNKNOWN here.
            if (mjpegAliases.contains(type))
                type = "MJPEG"
            try {
                return StreamType.valueOf(type)
            } catch (e: Exception) {
                println("unknown codec: $type, fallback to MJPEG")
                return StreamType.MJPEG
            }
        }

    companion object {
        // Codes that are treated as MJPEG
        private val mjpegAliases: List<String> = listOf("Y42B", "MXPG", "JPEG", "VNDR")

        fun compare(stat1: Statistic, stat2: Statistic): Int {
            // Ties on area fall through to bitrate.
            val result = Integer.compare(stat1.width * stat1.height, stat2.width * stat2.height)
            return if (result == 0) java.lang.Long.compare(stat1.bitrate, stat2.bitrate) else result
        }

        fun makeFake(streamType: StreamType, rtspPort: Int): Statistic {
            // Overriding streamTypeEnum makes validate() pass even though streamType stays 0.
            return object : Statistic() {
                override val streamTypeEnum: StreamType
                    get() = streamType
            }.also {
                it.rtspPort = rtspPort
                it.width = 1
                it.height = 1
            }
        }
    }

    fun validate(): Boolean {
        return streamTypeEnum != StreamType.UNKNOWN
    }
}
