/*
 * Turns timeline gestures and buttons into changes on a CameraModel: it writes copies of
 * stateTimeline and _state, starts and stops playback through the model, and reports most actions
 * to analytics. Interval jumps build a flow from a server client, launch it in the model's
 * viewModelScope and keep the job in archiveIntervalJumping, so that a later jump can cancel it.
 * Export edits keep the export interval within the model's length limits and move the timeline
 * when the interval falls outside the visible window. Mode switching checks stream availability
 * and camera access before it resets the loading state and picks the live or archive stream. State
 * writes use copy on a nullable value, so a null state stays null.
 */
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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Holds no state beyond the model reference, and every action reads and writes the model directly.
 */
class CameraModelTimelineInteraction(private val model: CameraModel) : TimelineInteraction {

    override fun exportVideo(active: Boolean) {
        model.analytics.timelineAction("enterExport")
        // Passes Feature.Export when active and null otherwise; the analytics event is sent in
        // both cases.
        model.editMode(if (active) Feature.Export else null)
    }

    /**
     * Searches forward from the current time. The window runs from now to now plus 10,000 ×
     * depth.seconds seconds, so with depth.seconds = 60 it spans 600,000 s, about 6.9 days.
     */
    override fun intervalNext() {
        model.analytics.timelineAction("intervalNext")
        val archiveStream = model.stateSettings.value?.currentArchive
        // Analytics is already logged, but with no archive chosen nothing else happens.
        val archive = archiveStream?.archive ?: return
        val id = trimHosts(archive.id)
        val storageId = archive.storageId
        // isPlaying is read before stopping, so the loaded action can decide whether to resume;
        // this stopPlayback also takes a snapshot.
        val isPlaying = model.isPlaying()
        if (isPlaying) stopPlayback()
        // The level returned by smaller() on the loadable level sets the search window width
        // through its seconds.
        val depth = model.loadableLevel.smaller()
        val begin = model.getTime()
        // A GMT calendar keeps the arithmetic free of local time-zone shifts.
        val to = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            timeInMillis = begin
            add(Calendar.SECOND, 10_000 * depth.seconds.toInt())
        }.timeInMillis
        Timber.i("zunx load next interval in ${TimeInterval(begin, to)}")
        // Only one jump may be in flight. A newer tap cancels the older one before its interval
        // can move the time.
        model.archiveIntervalJumping.cancel()
        // IntervalsFlow does the query and NextIntervalFlow wraps it. Each emission goes to
        // NextIntervalAction and failures go to NextIntervalErrorAction. Because the job runs in
        // viewModelScope, it ends with the model.
        model.archiveIntervalJumping = NextIntervalFlow(
            IntervalsFlow(
                model.clientProvider.get(model.serverId),
                id,
                TimeInterval(begin, to),
                model,
                depth,
                storageId
            ),
            model
        )
            .onEach { NextIntervalAction(model, isPlaying, this)(it) }
            .catch { NextIntervalErrorAction()(this, it) }
            .launchIn(model.viewModelScope)
    }

    /**
     * Mirrors intervalNext but searches backward. The window ends at the current time and reaches
     * back by the same width.
     */
    override fun intervalPrev() {
        model.analytics.timelineAction("intervalPrev")
        val archiveStream = model.stateSettings.value?.currentArchive
        val archive = archiveStream?.archive ?: return
        val id = trimHosts(archive.id)
        val storageId = archive.storageId
        Timber.i("zunx load prev interval...")
        val isPlaying = model.isPlaying()
        if (isPlaying) stopPlayback()
        val depth = model.loadableLevel.smaller()
        val previousEnd = model.getTime()
        // With depth.seconds = 60, previousBegin is the current time minus 600,000,000 ms.
        val previousBegin = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
            timeInMillis = previousEnd
            add(Calendar.SECOND, -10_000 * depth.seconds.toInt())
        }.timeInMillis
        model.archiveIntervalJumping.cancel()
        // The jump and the resumed playback follow intervalNext.
        model.archiveIntervalJumping = IntervalPrevFilterFlow(
            IntervalPrevArchiveFlow(
                model.clientProvider.get(model.serverId),
                id,
                TimeInterval(previousEnd, previousBegin),
                model,
                depth,
                storageId
            ),
            model
        )
            .onEach { IntervalPrevLoadedAction(model, isPlaying, this)(it) }
            .catch { IntervalPrevErrorAction()(this, it) }
            .launchIn(model.viewModelScope)
    }

    /**
     * Only logs; neither zoom flag is kept.
     */
    override fun onCanZoom(canZoomIn: Boolean, canZoomOut: Boolean) {
        Timber.v("setCanZoom")
    }

    override fun onExportIntervalChanged(interval: TimeInterval) {
        // coercedLength holds the new interval between the model's minimum and maximum export
        // lengths.
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = interval.coercedLength(
                min = CameraModel.exportIntervalMinLength,
                max = CameraModel.exportIntervalMaxLength
            )
        )
    }

    override fun onSpeedChange(delta: Int) {
        // The speed changes first and may be reset below, so the analytics event records the speed
        // before any reset.
        model.speed.delta(delta)
        model.analytics.timelineAction(
            "speed: " + model.speed.toString(),
        )
        // Rewind needs canArchiveRewind and fast-forward needs canArchiveFast. Because the checks
        // compare with false, a null timeline state keeps the new speed.
        if (model.speed.speed < 0 && model.stateTimeline.value?.canArchiveRewind == false) {
            model.speed.setDefault()
        } else if (
            model.speed.speed > 0 &&
            model.stateTimeline.value?.canArchiveFast == false
        ) {
            model.speed.setDefault()
        }
        // The label is published after any reset, so the UI shows the speed that is actually in
        // effect.
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            speed = model.speed.label
        )
        if (model.isPlaying()) {
            // Playback restarts at the current time with the new speed.
            model.viewModelScope.launch { SpeedChangeAction(model)() }
        }
    }

    override fun onTimeChanged(interval: TimeInterval, on: Boolean) {
        // The cursor is the window's center, capped at now so it never points into the future.
        val current = interval.center
        val time = min(current, model.now())
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            visibleInterval = interval,
            time = time,
        )
        // When on is true, data for the new window is loaded. Otherwise playback stops and either
        // a cached preview is shown or the time goes to manualTimeUpdatingFlow.
        if (on) {
            model.loadArchiveIfNeed()
            model.loadSnapshotsIfNeed()
            model.snapshot()
        } else {
            if (model.isPlaying()) {
                stopPlayback()
            }
            if (model.state.value?.downloadPreviews == true) {
                // Picks the snapshot nearest in time. With snapshots at 10 s and 14 s and a time
                // of 13 s, the 14 s frame wins; an empty list gives null and nothing is shown.
                val frame = model.snapshots.minByOrNull { abs(it.dateUtc - time) }
                if (frame != null) {
                    // Has the same shape as the player's info. If the bitmap is null, the string
                    // template yields the size "nullxnull".
                    val info = PlayerBase.Info(
                        method = "snapshot",
                        size = "${frame.bitmap?.width}x${frame.bitmap?.height}",
                        time = model.df.format(Date(frame.dateUtc)),
                    )
                    model._state.value = model.state.value?.copy(
                        info = info
                    )

                    model.showImage(frame.bitmap ?: model.emptyBitmap)
                }
            } else {
                // tryEmit never suspends, and its result is not checked.
                model.manualTimeUpdatingFlow.tryEmit(time)
            }
        }
        // Runs on both branches, so the event bounds follow every window change.
        model.publishEventsBounds()
    }

    override fun onTimePickerClick() {
        // Playback stops before the picker dialog opens.
        stopPlayback()
        model._state.value = model.state.value?.copy(
            showPickerDialog = true
        )
    }

    override fun onVisibleLevelChanged(level: ThresholdLevel) {
        Timber.i("onVisibleLevelChanged to %s", level.name)
        // An unchanged level returns early and keeps the loaded data.
        if (model.loadableLevel == level) return
        // Clearing loaded before the level changes makes loadArchiveIfNeed fetch again at the new
        // level. Snapshots are cleared before they are reloaded for the same reason.
        model.loaded = TimeInterval.empty()
        model.loadableLevel = level
        model.loadArchiveIfNeed()
        model.clearSnapshots()
        model.loadSnapshotsIfNeed()
    }

    /**
     * A time of -1 means the current time. The current length, capped at the maximum, is kept and
     * now ends at e. For example, a length of 90,000 and e = 1,000,000 give 910,000 to 1,000,000.
     */
    override fun setExportIntervalEnd(time: Long) {
        model.analytics.timelineAction("setExportIntervalEnd")
        val e = if (time != -1L) time else model.getTime()
        val start = e - model.getExport().length.coerceAtMost(CameraModel.exportIntervalMaxLength)
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = TimeInterval(start, e),
        )
        // If the visible window no longer contains the export interval, the timeline is moved to
        // that interval scaled by 1.2f.
        if (!model.getVisible().includes(model.getExport())) {
            onTimeChanged(model.getExport().scaled(1.2f))
        }
        Timber.d("setExportIntervalEnd: ${Date(time)}, exportInterval=${model.getExport()}")
    }

    /**
     * Mirror of setExportIntervalEnd that anchors the interval at its start and extends it forward
     * by the capped length.
     */
    override fun setExportIntervalStart(time: Long) {
        model.analytics.timelineAction("setExportIntervalStart")
        val s = if (time != -1L) time else model.getTime()
        val end = s + model.getExport().length.coerceAtMost(CameraModel.exportIntervalMaxLength)
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            exportInterval = TimeInterval(s, end),
        )
        if (!model.getVisible().includes(model.getExport())) {
            onTimeChanged(model.getExport().scaled(1.2f))
        }
        Timber.d("zun setExportIntervalStart: ${Date(time)}, exportInterval=${model.getExport()}")
    }

    override fun startExport() {
        model.analytics.timelineAction("export media")
        // The bundle is handed to the UI through startExportBundle. The counter is the wall-clock
        // time, so each request carries a different value.
        val params = Bundle()

        val archiveStream = model.stateSettings.value?.currentArchive
        val archive = archiveStream?.archive ?: return
        val id = trimHosts(archive.id)
        val storageId = archive.storageId

        params.apply {
            putString("cameraId", id)
            // The camera id has its hosts trimmed, while the storage id has them added back.
            putString("storage_id", withHosts(storageId))
            putLong("counter", Date().time)
            // A non-empty export interval produces an mp4 video request with begin and end.
            // Otherwise a jpg image request is made at the current time.
            if (model.getExport().isNotEmpty()) {
                putLong("begin", model.getExport().begin)
                putLong("end", model.getExport().end)
                putString("type", "VIDEO")
                putString("format", "mp4")
            } else {
                putLong("begin", model.getTime())
                putString("type", "IMAGE")
                putString("format", "jpg")
            }

        }
        model._state.value = model.state.value?.copy(
            startExportBundle = params
        )
    }

    override fun startPlayback() {
        model.startPlayback()
    }

    override fun stepBackward() {
        // Both steps move the time by stepSizeMs through jumpTo and log the step afterwards.
        model.jumpTo(model.getTime() - model.stepSizeMs)
        model.analytics.timelineAction("stepBackward")
    }

    override fun stepForward() {
        model.jumpTo(model.getTime() + model.stepSizeMs)
        model.analytics.timelineAction("stepForward")
    }

    override fun stopPlayback() {
        // The snapshot after stopping serves every caller here: interval jumps, scrubbing and the
        // time picker.
        model.stopPlayback()
        model.snapshot()
    }

    override fun switchPlaybackModeTo(isArchive: Boolean) {
        val client = model.client ?: return
        val camera = model.camera ?: return
        model.analytics.timelineAction("switch to archive: $isArchive")
        val isWorkingWithArchive = model.stateTimeline.value?.isArchive

        // A null isArchive does not count as a match, so the switch goes ahead.
        if (isWorkingWithArchive != null && isArchive == isWorkingWithArchive) return

        // Null availability flags count as available, because the checks compare with false.
        val hasArchiveStream = model.stateTimeline.value?.hasArchive != false
        val hasVideoStream = model.stateTimeline.value?.hasLive != false
        // Since && binds tighter than ||, this rejects archive mode without an archive stream and
        // live mode without a live stream.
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
            playerProgress = Loading.Idle,
            archiveLoading = Loading.Idle,
            restartVideoDelay = 0
        )

        // Resets the restart budget and cancels any pending delayed restart, so no retry from the
        // old mode fires after the switch.
        model.restartsCounter = model.restartsCount
        model.jobVideoRestartDelay.cancel()

        if (!isArchive) {
            Timber.d("switch to live")
            val cameraSettings = model.stateSettings.value
            model.onLiveStreamChosen(
                client = client,
                camera = camera,
                streamItem = cameraSettings?.currentLive,
            )
            model.player.playLive()
        } else {
            Timber.d("switch to archive")

            val cameraSettings = model.stateSettings.value
            // The archive path passes true to onArchiveStreamChosen; the live path starts playLive
            // itself after choosing the stream.
            model.onArchiveStreamChosen(client, camera, cameraSettings?.currentArchive, true)
        }
    }

    override fun toggleSpeaker() {
        model.analytics.timelineAction("speaker")
        // The preference is flipped first, and the displayed state is then read back through
        // isSpeakerEnabled.
        val next = !model.prefs.isSpeakerEnabled
        model.prefs.isSpeakerEnabled = next
        model.stateTimeline.value = model.stateTimeline.value?.copy(
            speaker = if (model.isSpeakerEnabled()) CameraFeatureState.ENABLED else CameraFeatureState.DISABLED
        )
        // The player gets the new value both as desired and as enabled.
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
