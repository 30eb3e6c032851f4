/*
 * Holds available live and archive streams, the selected one of each (null when none), and MJPEG
 * resolution and fps.
 */
package com.pelrafen.an4.ui.camera

data class CameraSettingsState(
    val liveStreams: List<StreamItem> = emptyList(),
    val archiveStreams: List<StreamItem> = emptyList(),
    val currentLive: StreamItem.Live? = null,
    val currentArchive: StreamItem.Archive? = null,

    // MJPEG
    val currentMjpegResolution: Int = 720,
    val currentMjpegFps: Int = 30
)
