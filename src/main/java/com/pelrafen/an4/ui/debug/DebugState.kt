package com.pelrafen.an4.ui.debug

import com.pelrafen.utils.ui.Loading

/**
 * liveVideo starts true, so live video is on before playLive() is called.
 */
data class DebugState(
    val serverId: Long = -1L,
    val cameraId: String = "",
    val liveVideo: Boolean = true,
    /** What is known of the stream being played, shown as "key: value" lines. */
    val debugInfo: Map<String, String> = emptyMap(),
    var loading: Loading = Loading.Idle,
)
