/*
 * Holds the camera timeline's display state as one immutable value: playback time and mode,
 * loading progress, which export and seek actions are allowed, the visible, loaded, exported and
 * picker intervals, and the snapshots and event clusters shown. All properties are vals, so a
 * change needs a new instance, such as one from the generated copy(), and the generated equals
 * compares every field.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.util.EventsClusterisator
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.Loading

/**
 * Every parameter has a default, so TimelineState() gives a paused, idle, non-archive state with
 * live and archive assumed present and accessible, the timeline enabled, speaker and subtitles
 * hidden, and speed set to a default PlayingSpeed's label.
 */
data class TimelineState(
    val time: Long = 0,
    val isPlaying: Boolean = false,
    val isArchive: Boolean = false,
    val playerProgress: Loading = Loading.Idle,
    val archiveLoading: Loading = Loading.Idle,
    val canExportImage: Boolean = false,
    val canExportVideo: Boolean = false,
    val canArchiveFast: Boolean = false,
    val canArchiveRewind: Boolean = false,
    val visibleInterval: TimeInterval = TimeInterval(),
    val archiveInterval: TimeInterval = TimeInterval(),
    val loadingIntervals: TimeInterval = TimeInterval(),
    val loadingSnapshots: TimeInterval = TimeInterval(),
    val loadingEvents: TimeInterval = TimeInterval(),
    val exportInterval: TimeInterval = TimeInterval(),
    val imagedInterval: TimeInterval = TimeInterval(),
    val allowedPickerRange: TimeInterval = TimeInterval(),
    val eventInterval: TimeInterval = TimeInterval(),
    val intervals: List<TimeInterval> = listOf(),
    val speed: String = PlayingSpeed().label,
    val allowedPickerDays: List<Long> = listOf(),
    val snapshots: List<Long> = listOf(),
    val events: List<EventsClusterisator.Cluster> = listOf(),
    val speaker: CameraFeatureState = CameraFeatureState.HIDDEN,
    val subtitles: CameraFeatureState = CameraFeatureState.HIDDEN,
    val accessLive: Boolean = true,
    val accessArchive: Boolean = true,
    val hasLive: Boolean = true,
    val hasArchive: Boolean = true,
    val restartVideoDelay: Int = 0,
    val loadedInterval: TimeInterval = TimeInterval(),
    /** False on servers whose archive is not refreshed while it is shown. */
    val isRefresh: Boolean = true,
    val timeline: CameraFeatureState = CameraFeatureState.ENABLED,
)
