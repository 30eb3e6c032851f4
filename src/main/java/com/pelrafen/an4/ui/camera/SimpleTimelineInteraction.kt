/*
 * Gives every TimelineInteraction and RulerInteraction callback a body that only writes the method
 * name to Timber at verbose level, without its arguments. A subclass can then override just the
 * callbacks it handles. The class is abstract, so it must be subclassed before use, and it keeps
 * no state.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval

import timber.log.Timber

abstract class SimpleTimelineInteraction : TimelineInteraction {
    /**
     * Overrides inherit their defaults from the interface, so callers that leave out isManual
     * still pass true.
     */
    override fun onTimeChanged(interval: TimeInterval, isManual: Boolean) {
        Timber.v("onTimeChanged")
    }

    override fun onVisibleLevelChanged(level: ThresholdLevel) {
        Timber.v("onVisibleLevelChanged")
    }

    override fun onCanZoom(zoomIn: Boolean, zoomOut: Boolean) {
        Timber.v("onCanZoom")
    }

    override fun onExportIntervalChanged(interval: TimeInterval) {
        Timber.v("onExportIntervalChanged")
    }

    /**
     * No playback starts here; a subclass must override this for the call to have any effect.
     */
    override fun startPlayback() {
        Timber.v("startPlayback")
    }

    override fun stopPlayback() {
        Timber.v("stopPlayback")
    }

    override fun switchPlaybackModeTo(isArchive: Boolean) {
        Timber.v("switchPlaybackModeTo")
    }

    override fun onTimePickerClick() {
        Timber.v("onTimePickerClick")
    }

    override fun onSpeedChange(delta: Int) {
        Timber.v("onSpeedChange")
    }

    /**
     * Callers that leave out t get -1 from the TimelineInteraction default, and here that value is
     * dropped without being logged.
     */
    override fun setExportIntervalStart(t: Long) {
        Timber.v("setExportIntervalStart")
    }

    override fun setExportIntervalEnd(t: Long) {
        Timber.v("setExportIntervalEnd")
    }

    override fun startExport() {
        Timber.v("startExport")
    }

    override fun exportVideo(active: Boolean) {
        Timber.v("exportVideo")
    }

    override fun toggleSubtitles() {
        Timber.v("toggleSubtitles")
    }

    override fun toggleSpeaker() {
        Timber.v("toggleSpeaker")
    }

    override fun stepForward() {
        Timber.v("stepForward")
    }

    override fun stepBackward() {
        Timber.v("stepBackward")
    }

    override fun intervalPrev() {
        Timber.v("intervalPrev")
    }

    override fun intervalNext() {
        Timber.v("intervalNext")
    }
}
