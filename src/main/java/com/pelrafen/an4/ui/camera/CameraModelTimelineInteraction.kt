package com.pelrafen.an4.ui.camera

import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.pelrafen.an4.utils.players.PlayerBase
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.StringUtils.trimHosts
import com.pelrafen.api.util.StringUtils.withHosts
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.Loading

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Routes every timeline UI action to the CameraModel. Most handlers log an analytics action first
 * and then update stateTimeline.
 */
class CameraModelTimelineInteraction(private val model: CameraModel) : TimelineInteraction {

    override fun exportVideo(active: Boolean) {
        model.analytics.timelineAction("enterExport")
        model.editMode(if (active) Feature.Export else null)
    }

    override fun intervalNext() {
        model.analytics.timelineAction("intervalNext")
        val archiveStream = (model.stateSettings.value as CameraSettingsState2?)?.currentArchive
        val archive = archiveStream?.archive ?: return
        val id = archive.id.trimHosts()
        val storageId = archive.storageId
        val isPlaying = model.isPlaying()
        if (isPlaying) stopPlayback()
        // Jumps use one threshold level finer than the loaded one. The search window scales with
        // it: 10,000 × depth seconds, so a 60-second level spans 600,000 s (about 6.9 days).
        val depth = model.loadableLevel.smaller()
        val begin = model.time
        val to = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            timeInMillis = begin
            add(Calendar.SECOND, 10_000 * depth.seconds.toInt())
        }.timeInMillis
        Timber.i("zunx load next interval in ${TimeInterval(begin, to)}")
        // Only one jump may be in flight. A newer tap cancels the older one before its page can
        // overwrite playback.
        model.archiveIntervalJumping.cancel()
        model.archiveIntervalJumping = model.clientProvider
            .get(model.serverId)
            .map { client ->
                model.paginatedArchiveIntervalNext(TimeInterval(from = begin, to = to), client, id, depth, storageId)
            }
            .map { model.toArchivePage(it) }
            .onEach {
                model.loadingFlow.update { previous -> previous - LoadingLiveStates.State }
                // Switches to archive only if the page has items, starts somewhere other than the
                // current time, and the timeline is known to be live.
                if (
                    it.items.isNotEmpty() &&
                        model.stateTimeline.value?.currentTime != it.items.firstTimestamp &&
                        model.stateTimeline.value?.let { archive -> !archive.isArchive } == true
                ) {
                    switchPlaybackModeTo(true)
                }
                // If the camera is null, the return skips both the playback restart and the merge
                // into loaded.
                if (isPlaying) model.playPlayback(
                    streams = it.mjpegStreams,
                    cameraId = model.camera?.id ?: return@onEach
                ) else model.updatePlayback(it.items, it.mjpegStreams)
                // loaded only grows here. onVisibleLevelChanged resets it.
                model.loaded = TimeInterval.union(model.loaded, it.interval)
            }
            .catch { Timber.e(it) }
            .launchIn(model.viewModelScope)
    }

    override fun intervalPrev() {
        model.analytics.timelineAction("intervalPrev")
        val archiveStream = (model.stateSettings.value as CameraSettingsState2?)?.currentArchive
        val archive = archiveStream?.archive ?: return
        val id = archive.id.trimHosts()
        val storageId = archive.storageId
        Timber.i("zunx load prev interval...")
        val isPlaying = model.isPlaying()
        if (isPlaying) stopPlayback()
        // The window extends 10,000 × depth seconds before the current time.
        val depth = model.loadableLevel.smaller()
        val previousEnd = model.time
        val previousBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            timeInMillis = previousEnd
            add(Calendar.SECOND, -10_000 * depth.seconds.toInt())
        }.timeInMillis
        model.archiveIntervalJumping.cancel()
        model.archiveIntervalJumping = model.clientProvider
            .get(model.serverId)
            .map { client ->
                val interval = TimeInterval(
                    from = previousEnd,
                    to = previousBegin
                )
                // Result handling matches intervalNext: switch to archive if needed, resume or
                // update playback, then merge into loaded.
                model.paginatedArchivePrev(client, id, depth, interval, storageId)
            }
            .map { model.toArchivePage(it) }
            .onEach {
                model.loadingFlow.update { previous -> previous - LoadingLiveStates.State }
                if (
                    it.items.isNotEmpty() &&
                    model.stateTimeline.value?.currentTime != it.items.firstTimestamp &&
                    model.stateTimeline.value?.let { archive -> !archive.isArchive } == true
                ) {
                    switchPlaybackModeTo(true)
                }
                if (isPlaying) model.playPlayback(
                    streams = it.mjpegStreams,
                    cameraId = model.camera?.id ?: return@onEach
                ) else model.updatePlayback(it.items, it.mjpegStreams)
                model.loaded = TimeInterval.union(model.loaded, it.interval)
            }
            .catch { Timber.e(it) }
            .launchIn(model.viewModelScope)
    }

    override fun onCanZoom(canZoomIn: Boolean, canZoomOut: Boolean) {
        Timber.v("setCanZoom")
    }

    override fun onExportIntervalChanged(interval: TimeInterval) {
        // Clamps the dragged interval's length between the model's export minimum and maximum.
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = interval.coercedLength(
                min = CameraModel.exportIntervalMinLength,
                max = CameraModel.exportIntervalMaxLength
            )
        )
    }

    override fun onSpeedChange(delta: Int) {
        model.speed.delta(delta)
        model.analytics.timelineAction(
            "speed: " + model.speed.toString(),
        )
        // Negative speed means rewind and positive means fast-forward. Either resets to default
        // only when the state explicitly forbids it; a null state keeps the new speed.
        if (model.speed.speed < 0 && model.stateTimeline.value?.canArchiveRewind == false) {
            model.speed.setDefault()
        } else if (
            model.speed.speed > 0 &&
            model.stateTimeline.value?.canArchiveFast == false
        ) {
            model.speed.setDefault()
        }
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            speedLabel = model.speed.label
        )
        if (model.isPlaying()) {
            // Waits for the first lifetime event before sending the speed to the player.
            model.viewModelScope.launch { model.player.setSpeedOffset(model.speed.speed, model.lifetime.events.first()) }
        }
    }

    override fun onTimeChanged(interval: TimeInterval, on: Boolean) {
        val current = interval.center
        // A timeline centre in the future is clamped to now.
        val time = min(current, model.now())
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            currentTimeInterval = interval,
            currentTime = time,
        )
        // on triggers loading of archive, snapshots and a frame. Otherwise the user is scrubbing,
        // so playback stops and only a preview is shown.
        if (on) {
            model.loadArchiveIfNeed()
            model.loadSnapshotsIfNeed()
            model.snapshot()
        } else {
            if (model.isPlaying()) {
                stopPlayback()
            }
            if (model.state.value?.downloadPreviews == true) {
                // Picks the snapshot closest in time. With no snapshots nothing is shown.
                val frame = model.snapshots.minByOrNull { abs(it.dateUtc - time) }
                if (frame != null) {
                    val info = PlayerBase.Info(
                        playerName = "snapshot",
                        resolution = "${frame.bitmap?.width}x${frame.bitmap?.height}",
                        dateTime = model.df.format(Date(frame.dateUtc)),
                    )
                    model._state.value = model.state.value?.copy(
                        player = info
                    )

                    // A snapshot without a bitmap shows emptyBitmap in place of the previous
                    // image.
                    model.showImage(frame.bitmap ?: model.emptyBitmap)
                }
            } else {
                model.manualTimeUpdatingFlow.tryEmit(time)
            }
        }
        model.publishEventsBounds()
    }

    override fun onTimePickerClick() {
        stopPlayback()
        model._state.value = model.state.value?.copy(
            showDatePicker = true
        )
    }

    override fun onVisibleLevelChanged(level: ThresholdLevel) {
        Timber.i("onVisibleLevelChanged to %s", level.name)
        // Same level: keep the loaded range and snapshots.
        if (model.loadableLevel == level) return
        // Reset before changing the level so loadArchiveIfNeed reloads the whole visible range at
        // the new depth.
        model.loaded = TimeInterval.empty()
        model.loadableLevel = level
        model.loadArchiveIfNeed()
        model.clearSnapshots()
        model.loadSnapshotsIfNeed()
    }

    override fun setExportIntervalEnd(time: Long) {
        model.analytics.timelineAction("setExportIntervalEnd")
        // -1 means the current time. The start keeps the export length, capped at the maximum.
        // Example: length 90 s, end 12:00:00 gives start 11:58:30.
        val e = if (time != -1L) time else model.time
        val start = e - model.export.length.coerceAtMost(CameraModel.exportIntervalMaxLength)
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = TimeInterval(from = start, to = e),
        )
        if (!model.visible.includes(model.export)) {
            // Widens the view to 1.2 times the export interval so the whole interval fits on
            // screen.
            onTimeChanged(model.export.scaled(1.2f))
        }
        Timber.d("setExportIntervalEnd: ${Date(time)}, exportInterval=${model.export}")
    }

    override fun setExportIntervalStart(time: Long) {
        model.analytics.timelineAction("setExportIntervalStart")
        // -1 means the current time. The end keeps the export length, capped at the maximum.
        val s = if (time != -1L) time else model.time
        val end = s + model.export.length.coerceAtMost(CameraModel.exportIntervalMaxLength)
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = TimeInterval(from = s, to = end),
        )
        if (!model.visible.includes(model.export)) {
            onTimeChanged(model.export.scaled(1.2f))
        }
        Timber.d("zun setExportIntervalStart: ${Date(time)}, exportInterval=${model.export}")
    }

    override fun startExport() {
        model.analytics.timelineAction("export media")
        val params = Bundle()

        val archiveStream = (model.stateSettings.value as CameraSettingsState2?)?.currentArchive
        val archive = archiveStream?.archive ?: return
        val id = archive.id.trimHosts()
        val storageId = archive.storageId

        params.apply {
            putString("cameraId", id)
            // The storage id gets hosts added back; the camera id stays trimmed.
            putString("storage_id", storageId.withHosts())
            // Current millis, so each export request carries a different counter.
            putLong("counter", Date().time)
            // With an export interval set, export a video; otherwise export one frame at the
            // current time.
            if (model.export.isNotEmpty()) {
                putLong("begin", model.export.begin)
                putLong("end", model.export.end)
                putString("type", "VIDEO")
                putString("format", "mp4")
            } else {
                putLong("begin", model.time)
                putString("type", "IMAGE")
                putString("format", "jpg")
            }

        }
        model._state.value = model.state.value?.copy(
            exportArgs = params
        )
    }

    override fun startPlayback() {
        model.startPlayback()
    }

    override fun stepBackward() {
        model.jumpTo(model.time - model.stepSizeMs)
        model.analytics.timelineAction("stepBackward")
    }

    override fun stepForward() {
        model.jumpTo(model.time + model.stepSizeMs)
        model.analytics.timelineAction("stepForward")
    }

    override fun stopPlayback() {
        model.stopPlayback()
        model.snapshot()
    }

    override fun switchPlaybackModeTo(isArchive: Boolean) {
        val client = model.client ?: return
        val camera = model.camera ?: return
        model.analytics.timelineAction("switch to archive: $isArchive")
        val isWorkingWithArchive = model.stateTimeline.value?.isArchive

        // A null mode is never treated as already matching, so the first switch always runs.
        if (isWorkingWithArchive != null && isArchive == isWorkingWithArchive) return

        // A null state counts as the stream being available. Only an explicit false blocks the
        // switch.
        val hasArchiveStream = model.stateTimeline.value?.hasArchive != false
        val hasVideoStream = model.stateTimeline.value?.hasLive != false
        if (isArchive && !hasArchiveStream || !isArchive && !hasVideoStream) {
            Timber.w("Camera ${camera.id}: isArchive=$isArchive video can not be played")
            return
        }

        if (isArchive && camera.access.canNotSeeArchive() ||
            !isArchive && camera.access.canNotSeeLive()
        ) {
            Timber.w("Camera ${camera.id}: isArchive=$isArchive video access denied")
            return
        }

        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isArchive = isArchive,
            loadingLiveStates = Loading.Idle,
            loading = Loading.Idle,
            errorCount = 0
        )

        // Resets the restart budget and drops any pending restart so it cannot reopen the old
        // stream.
        model.restartsCounter = model.restartsCount
        model.jobVideoRestartDelay.cancel()

        if (!isArchive) {
            Timber.d("switch to live")
            val cameraSettings = model.stateSettings.value as CameraSettingsState2?
            model.onLiveStreamChosen(
                client = client,
                camera = camera,
                startVideo = cameraSettings?.currentLive,
            )
            model.player.playLive()
        } else {
            Timber.d("switch to archive")

            val cameraSettings = model.stateSettings.value as CameraSettingsState2?
            model.onArchiveStreamChosen(client, camera, cameraSettings?.currentArchive, true)
        }
    }

    override fun toggleSpeaker() {
        model.analytics.timelineAction("speaker")
        val next = !model.prefs.isSpeakerEnabled()
        model.prefs.setSpeakerEnabled(next)
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            isSpeakerEnabled = if (model.isSpeakerEnabled()) CameraFeatureState.ENABLED else CameraFeatureState.DISABLED
        )
        model.player.setSpeakerDesired(next)
        model.player.setSpeakerEnabled(next)
    }

    override fun toggleSubtitles() {
        model.analytics.timelineAction("subtitles")
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            subtitles = if (model.stateTimeline.value?.subtitles == CameraFeatureState.DISABLED) {
                CameraFeatureState.ENABLED
            } else {
                CameraFeatureState.DISABLED
            },
        )
        Timber.d("toggleSubtitles to ${model.stateTimeline.value?.subtitles}")
    }
}
