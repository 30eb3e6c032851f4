/*
 * Resolves the live RTSP URL for one camera through the given IntellectMediaUrl.
 */
package com.pelrafen.api.intellect

internal class IntellectClientLiveH264(private val outer: IntellectMediaUrl, private val cameraId: String) {
    suspend operator fun invoke(): String {
        return outer.liveRtsp(cameraId)
    }
}
