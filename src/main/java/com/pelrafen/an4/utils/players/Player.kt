/*
 * Defines the contract a video player exposes: state and source ids, live and archive playback,
 * snapshots, and speaker and quality hints. State adds derived flags, and Method lists the
 * delivery methods and chooses which ones a Server supports.
 */
package com.pelrafen.an4.utils.players

import com.pelrafen.model.Server

interface Player {

    var state: State
    var liveSourceId: String
    var archSourceId: String
    var archStorageId: String?
    var keyframes: Boolean

    fun onVideoStart()
    fun onError(code: Int, message: String?)

    fun setTargetFps(fps: Int)
    fun setDesiredHeight(size: Int)

    fun setSpeakerEnabled(isEnabled: Boolean)
    fun setSpeakerDesired(isEnabled: Boolean)

    fun snapshot()
    fun snapshot(time: Long)
    fun snapshots(times: Collection<Long>)

    fun playLive()
    fun playArchive(time: Long, speed: Int)

    fun stop()
    fun destroy()

    enum class State {
        Live,
        Pause,
        Archive,
        Stopped;

        // Pause counts as live. Only Live and Archive count as playing.
        val isLive
            get() = this == Live || this == Pause
        val isPlaying
            get() = this == Live || this == Archive
    }

    enum class Method {
        MJPEG,
        MP4_HTTP,
        RTSP,
        MP4_WS;

        val hasKeyframes get() = this == MP4_HTTP || this == MP4_WS

        val isVlc: Boolean get() = this == MP4_HTTP || this == RTSP
        val isWS get() = this == MP4_WS

        companion object {

            val default: Method = MP4_HTTP
            /**
             * An unknown name makes valueOf throw, which runCatching turns into MP4_HTTP.
             */
            fun byName(name: String) = kotlin.runCatching { valueOf(name) }.getOrDefault(default)

            /**
             * MJPEG is always first. For example, a non-cloud AxxonNext server without multicam
             * gives MJPEG, MP4_HTTP, MP4_WS, RTSP.
             */
            fun Server.playMethods(multicam: Boolean = false): List<Method> {
                val list = ArrayList<Method>()
                list += MJPEG
                if (isAxxonNext()) {
                    list += MP4_HTTP
                    list += MP4_WS
                    if (!isCloud() && !multicam)
                        list += RTSP
                } else if (isIntellect() && !multicam)
                    list += RTSP
                return list
            }

            fun Server.playMethodByName(methodName: String) = byName(methodName).let {
                val playMethods = this.playMethods()
                // A requested method the server lacks falls back to the list's first entry, which
                // is always MJPEG.
                if (it in playMethods) it else playMethods.firstOrNull() ?: MJPEG
            }

        }
    }
}
