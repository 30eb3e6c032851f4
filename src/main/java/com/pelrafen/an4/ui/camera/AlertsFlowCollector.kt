/*
 * Turns each raw alert list into a Compose snapshot list holding only the open alerts that belong
 * to the model's camera, then forwards it.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.pelrafen.model.axxonnext.events.Alert
import kotlinx.coroutines.flow.FlowCollector

class AlertsFlowCollector(
    private val collector: FlowCollector<SnapshotStateList<Alert>>,
    private val model: CameraModel
) : FlowCollector<List<Alert>> {

    /**
     * Example: of three alerts, one closed and one for another camera, only one is emitted; an
     * empty result is still emitted as an empty list.
     */
    override suspend fun emit(value: List<Alert>) = collector.emit(
        value = value.filter { it.state().isClosed().not() }.filter { it.cameraId() == model.cameraId }.toMutableStateList()
    )
}
