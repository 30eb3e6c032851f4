/*
 * Applies saved camera settings to the detectors model: restores any stored event-type filter
 * first, then refreshes unless the caller skips it.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.db.CameraSettingEntity
import timber.log.Timber

internal suspend fun DetectorsModel.applyInitialRefresh(cameraSettingEntity: CameraSettingEntity, needRefresh: Boolean) {
    // A value of -1 leaves the model's current event type unchanged.
    if(cameraSettingEntity.onecamEventsFilterByType != -1) {
        setEventTypeId(cameraSettingEntity.onecamEventsFilterByType)
    }
    if (needRefresh) {
        refresh()
    } else {
        Timber.w("skip initial refresh")
    }
}
