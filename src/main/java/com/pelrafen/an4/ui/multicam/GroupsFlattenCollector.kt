package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.CamerasContainer
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that flattens lists of Groups and Layouts in one list
 */
internal class GroupsFlattenCollector constructor(
    private val collector: FlowCollector<List<CamerasContainer>>
) : FlowCollector<List<List<CamerasContainer>>> {

    /**
     * Inner lists are joined in their given order; empty inner lists add nothing.
     */
    override suspend fun emit(value: List<List<CamerasContainer>>) {
        collector.emit(value.flatten())
    }
}
