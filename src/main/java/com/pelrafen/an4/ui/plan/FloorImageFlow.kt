/*
 * Turns a Client flow into a flow of image streams for one fixed floor, collecting upstream
 * through a new FloorImageCollector on every collection.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.model.intellect.map.Floor
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FloorImageFlow(
    private val upstream: Flow<Client>,
    private val floor: Floor
) : Flow<InputStream> {
    override suspend fun collect(collector: FlowCollector<InputStream>) {
        upstream.collect(
            FloorImageCollector(collector, floor)
        )
    }
}
