/*
 * Casts each upstream value to a list of Plan and emits one Boolean per value, telling whether
 * those plans contain this camera's id; the cast does not check element types.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.an4.ui.event.planContainsCamera
import com.pelrafen.model.Camera
import com.pelrafen.model.intellect.map.Plan
import kotlinx.coroutines.flow.FlowCollector

internal class FeaturesMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val camera: Camera,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        collector.emit(planContainsCamera((value as List<Plan>), camera.id))
    }
}
