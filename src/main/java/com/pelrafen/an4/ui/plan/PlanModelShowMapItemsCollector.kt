/*
 * Turns each upstream Client into a list of cluster items for one floor's points, leaving out
 * points whose id starts with "TITLE".
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.api.common.Client
import com.pelrafen.model.intellect.map.Floor
import kotlinx.coroutines.flow.FlowCollector

class PlanModelShowMapItemsCollector<T>(
    private val thisUnsafeFlow: FlowCollector<List<PlanClusterItem>>,
    private val floor: Floor
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        thisUnsafeFlow.emit(with(value as Client) {
            floor.points.filterNot { it.id.startsWith("TITLE") }.map {

                // If the configuration returns an empty name for the id, the id itself is used as
                // the name.
                val cameraName: String = configuration().getNameById(it.id).ifEmpty { it.id }
                // Each item gets the floor's width/height ratio; for example, 1600 by 900 gives
                // about 1.78.
                PlanClusterItem(
                    cameraName,
                    it, floor,
                    floor.width.toDouble() / floor.height.toDouble()
                )
            }
        })
    }
}
