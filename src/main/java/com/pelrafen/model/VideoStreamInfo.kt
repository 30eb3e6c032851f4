package com.pelrafen.model

import com.pelrafen.model.axxonnext.Statistic

/** One video stream of a camera with its measured properties. */
data class VideoStreamInfo(val id: String, val stat: Statistic) {
    val streamType: Statistic.StreamType
        get() = stat.streamTypeEnum

    override fun toString(): String = "$id: ${stat.display()}"

    companion object {
        @JvmStatic
        fun create(videoSourceId: String, statistic: Statistic) = VideoStreamInfo(videoSourceId, statistic)

        /** Smaller pictures first, then lower bit rates, so the last stream is the best one. */
        @JvmStatic
        fun compare(first: VideoStreamInfo, second: VideoStreamInfo): Int =
            compareValuesBy(first, second, { it.stat.pixels() }, { it.stat.bitrate }, { it.id })
    }
}
