/*
 * Holds everything the camera screen shows for one camera as a single value: identity, the video
 * and how it is played, access rights, overlays such as privacy masks, event bounds and a
 * watermark, and dialog flags. As a data class, new states come from copy(). The defaults describe
 * an online, enabled camera played over MP4_HTTP at a 16:9 ratio, about 1.78.
 */
package com.pelrafen.an4.ui.camera

import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.OptIn
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.media3.common.util.UnstableApi
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.an4.utils.video.exo.BufferDataSource
import com.pelrafen.an4.utils.video.vlc.RotationAngle
import com.pelrafen.model.Bounds
import com.pelrafen.model.CameraInfo
import com.pelrafen.model.privacy_nask.Mask
import com.pelrafen.utils.ui.Loading

/**
 * copy() is shallow, so a state and its copies share the same features map, which is a mutable
 * Compose snapshot map. keyframes is a var and can change without a copy. Each instance built
 * without a dewarpImage allocates its own 16 by 9 ARGB_8888 bitmap of 576 bytes.
 */
@OptIn(UnstableApi::class)
data class CameraViewState(
    val cameraId: String = "",
    val name: String = "",
    val subtitles: String = "",
    val dewarpImage: Bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888),
    val video: VideoState? = null,
    val rotationAngle: RotationAngle = RotationAngle.ANGLE_0,
    val info: PlayerBase.Info = PlayerBase.Info(),
    val isOnline: Boolean = true,
    val enabled: Boolean = true,
    val downloadPreviews: Boolean = false,
    val eventsOnTimeline: Boolean = false,
    val startExportBundle: Bundle? = null,
    val features: SnapshotStateMap<Feature, Boolean> = mutableStateMapOf(),
    val loading: Loading = Loading.Idle,
    val deepLink: String = "",
    val accessLive: Boolean = true,
    val accessArchive: Boolean = true,
    val watermarkText: String = "",
    val showGotoNeighbors: Boolean = false,
    var keyframes: Boolean? = null,
    val playMethod: Player.Method = Player.Method.MP4_HTTP,
    val playMethods: List<Player.Method> = emptyList(),
    val buffer: BufferDataSource.Bounds = BufferDataSource.Bounds(),
    val urlToShare: String = "",
    val cameraInfo: CameraInfo? = null,
    val canZoomIn: Boolean = true,
    val canZoomOut: Boolean = true,
    val eventBounds: Map<String, List<Bounds>> = emptyMap(),
    val showPickerDialog: Boolean = false,
    val privacyMasks: List<Mask> = emptyList(),
    /** Width to height of the playing video, as its view reports it. */
    val aspectRatio: Float = 16f / 9f,
    /** A short text shown over the video; null or empty shows nothing. */
    val message: String? = null,
)
