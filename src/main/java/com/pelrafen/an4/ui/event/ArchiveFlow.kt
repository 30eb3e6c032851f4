/*
 * Wraps a camera flow so collectors receive the archive ArchiveCollector picks for the event; each
 * collect call collects the source again, repeating the settings lookup.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.Camera
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.events.BaseEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArchiveFlow(
    private val source: Flow<Camera>,
    private val model: EventItemModel,
    private val event: BaseEvent
) : Flow<CameraList.StreamIdContainer> {
    override suspend fun collect(collector: FlowCollector<CameraList.StreamIdContainer>) {
        source.collect(ArchiveCollector(collector, model, event))
    }
}
