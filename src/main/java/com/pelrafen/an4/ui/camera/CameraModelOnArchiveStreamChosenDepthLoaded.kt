/*
 * Applies a freshly loaded archive depth to the camera model: it stores the interval, clears
 * loaded, refreshes the timeline state, then starts archive and snapshot loading for the visible
 * range. Optionally it moves the time to the archive end. It turns on archive updating when the
 * current time is visible and the model is not in multicam.
 */
package com.pelrafen.an4.ui.camera

import androidx.lifecycle.MutableLiveData
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.Loading
import org.apache.commons.lang3.time.DateUtils
import timber.log.Timber
import java.util.Date

class CameraModelOnArchiveStreamChosenDepthLoaded(
    private val sourceId: String,
    private val cameraModel: CameraModel,
    private val setTimeToEnd: Boolean
) {

    suspend operator fun invoke(interval: TimeInterval) {
        Timber.i("loaded archiveDepth of $sourceId is $interval")
        cameraModel.archiveInterval.set(interval)
        cameraModel.loaded.clear()
        val mutableLiveData: MutableLiveData<TimelineState> = cameraModel.stateTimeline
        val value = cameraModel.stateTimeline.value
        // When the timeline has no value, copy yields null, so an unset state stays unset.
        // loadedInterval resets to empty to match loaded.clear() above.
        mutableLiveData.value = value?.copy(
            archiveLoading = if (cameraModel.archiveInterval.isEmpty()) Loading.Empty else Loading.Success(),
            archiveInterval = cameraModel.archiveInterval,
            loadedInterval = TimeInterval.empty(),
            // archive range starting at the beginning of its first day
            allowedPickerRange = TimeInterval(
                DateUtils.truncate(Date(cameraModel.archiveInterval.begin), 5).time,
                cameraModel.archiveInterval.end
            )
        )
        cameraModel.loadArchiveIfNeed()
        cameraModel.loadSnapshots(cameraModel.getVisible())
        if (setTimeToEnd) {
            cameraModel.setTimeByUser(cameraModel.archiveInterval.end)
            cameraModel.snapshot()
        }
        if (cameraModel.getVisible().contains(cameraModel.now()) && !cameraModel.multicam) {
            cameraModel.setArchiveUpdatingEnabled(true)
        }
    }
}
