/*
 * Loads an event's archive snapshot as a bitmap flow. When the model asks for cropping, only the
 * first bounds, zoomed by ZOOM, is requested. Otherwise a fixed-width thumbnail is wrapped in
 * SnapshotFlow along with every bounds.
 */
package com.pelrafen.an4.ui.event

import android.graphics.Bitmap
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.EventWithBounds
import kotlinx.coroutines.flow.Flow

internal class SnapshotArchiveLoader(
    private val event: BaseEvent,
    private val model: EventItemModel
) {

    suspend operator fun invoke(container: CameraList.StreamIdContainer): Flow<Bitmap> {
        // Events that are not EventWithBounds give null here, so both branches get no bounds.
        val bounds = (event as? EventWithBounds)?.bounds()
        return if (model.getCropImage()) {
            // No bounds or an empty list gives null, which is passed to getArchive as is.
            val boundsToLoad = bounds?.firstOrNull()?.zoomedBy(ZOOM)
            model.imageLoader.getArchive(event.serverId, container, event.time(), CROPPED_THUMBNAIL, boundsToLoad)
        } else {
            // Uncropped thumbnails keep every bounds and pass them to SnapshotCurveCollector.
            SnapshotFlow(
                model.imageLoader.getArchive(event.serverId, container, event.time(), THUMBNAIL_WIDTH),
                bounds
            )
        }
    }

    private companion object {

        private const val ZOOM = 1.2f
        private const val CROPPED_THUMBNAIL = 10000
        private const val THUMBNAIL_WIDTH = 480
    }
}
