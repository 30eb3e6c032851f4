/*
 * Chooses one archive of each emitted camera for the given event and forwards it downstream as a
 * stream id container.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.events.BaseEvent

import kotlinx.coroutines.flow.FlowCollector

class ArchiveCollector(
    private val collector: FlowCollector<CameraList.StreamIdContainer>,
    private val model: EventItemModel,
    private val event: BaseEvent
) : FlowCollector<Camera> {
    override suspend fun emit(value: Camera) {
        // Settings are read on every emission, keyed by the event's server and camera; when none
        // exist the storage match below compares against null.
        val cameraSettings = model.features.settingsDao.get(event.serverId, event.cameraId())
        // Preference: configured storage, then default, then non-embedded, then any archive
        collector.emit(
            value.archives.firstOrNull {
                it.storageId == cameraSettings?.storageId
            } ?: value.archives.firstOrNull {
                it.isDefault
            } ?: value.archives.firstOrNull {
                !it.isEmbedded
            } ?: value.archives.firstOrNull() ?: throw RuntimeException("Archive not found")
        )
    }
}
