/*
 * Wraps an upstream flow of alert lists so that each list reaches the downstream collector only
 * after AlertsFlowCollector has filtered it for this camera.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlertsFlow(
    private val upstream: Flow<List<Alert>>,
    private val model: CameraModel
) : Flow<SnapshotStateList<Alert>> {

    /**
     * A new collector is built on every collect call, and nothing upstream runs until then.
     */
    override suspend fun collect(collector: FlowCollector<SnapshotStateList<Alert>>) = upstream.collect(
        collector = AlertsFlowCollector(
            collector = collector,
            model = model,
        )
    )
}
