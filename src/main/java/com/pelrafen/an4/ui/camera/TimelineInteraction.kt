/*
 * Adds playback, speed, stepping, interval navigation, export, and the subtitle and speaker
 * toggles to the ruler callbacks. SimpleTimelineInteraction gives each of these a body that only
 * logs.
 */
package com.pelrafen.an4.ui.camera

/**
 * Camera timeline component users interface.
 */
interface TimelineInteraction : RulerInteraction {
    fun startPlayback()

    fun stopPlayback()

    fun switchPlaybackModeTo(isArchive: Boolean)

    fun onTimePickerClick()

    fun onSpeedChange(delta: Int)

    /**
     * t defaults to -1, as it does in setExportIntervalEnd.
     */
    fun setExportIntervalStart(t: Long = -1)

    fun setExportIntervalEnd(t: Long = -1)

    fun startExport()

    fun exportVideo(active: Boolean)

    fun toggleSubtitles()

    fun toggleSpeaker()

    fun stepForward()

    fun stepBackward()

    fun intervalPrev()

    fun intervalNext()
}
