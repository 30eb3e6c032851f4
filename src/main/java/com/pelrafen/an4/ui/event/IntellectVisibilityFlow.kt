/*
 * Exposes an untyped flow of plans as a Boolean flow for one camera. Each upstream value goes
 * through IntellectVisibilityCollector, and each collect starts the upstream again.
 */
package com.pelrafen.an4.ui.event

import com.pelrafen.model.Camera
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntellectVisibilityFlow(
    private val flow: Flow<Any>,
    private val camera: Camera
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(IntellectVisibilityCollector(collector, camera))
    }
}
