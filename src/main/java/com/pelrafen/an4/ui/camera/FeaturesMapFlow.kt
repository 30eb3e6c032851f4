/*
 * Presents an upstream plan flow as a Boolean flow with one result per upstream value, by
 * collecting it through FeaturesMapCollector with the given camera.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FeaturesMapFlow(
    private val upstream: Flow<*>,
    private val camera: Camera,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            FeaturesMapCollector(collector, camera = camera)
        )
    }
}
