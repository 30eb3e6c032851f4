/*
 * Turns each upstream value into a Boolean telling whether the plans contain this camera's id.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.Camera
import com.pelrafen.model.intellect.map.Plan
import kotlinx.coroutines.flow.FlowCollector

class IntellectVisibilityCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val camera: Camera
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        value as List<Plan>
        collector.emit(planContainsCamera(value, camera.id))
    }
}
