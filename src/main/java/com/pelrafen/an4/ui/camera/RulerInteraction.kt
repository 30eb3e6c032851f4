/*
 * Callbacks that a timeline ruler sends when the time, the visible level, zoom availability or the
 * export interval changes.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.archive.TimeInterval

interface RulerInteraction {

    /**
     * Callers that leave out isManual report the change as manual.
     */
    fun onTimeChanged(interval: TimeInterval, isManual: Boolean = true)

    fun onVisibleLevelChanged(level: ThresholdLevel)

    fun onCanZoom(zoomIn: Boolean, zoomOut: Boolean)

    fun onExportIntervalChanged(interval: TimeInterval)
}
