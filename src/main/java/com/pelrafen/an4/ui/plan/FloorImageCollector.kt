/*
 * For each Client, fetches its floor plan and the image stream for the stored floor, then forwards
 * that stream unclosed; a null plan or a null image throws NullPointerException.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.model.intellect.map.Floor
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector

class FloorImageCollector(
    private val downstream: FlowCollector<InputStream>,
    private val floor: Floor
) : FlowCollector<Client> {
    override suspend fun emit(value: Client) {
        val floorPlan = value.floorPlan()!!
        downstream.emit(
            floorPlan.floorImage(floor)!!,
        )
    }
}
