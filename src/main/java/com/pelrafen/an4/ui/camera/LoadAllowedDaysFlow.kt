package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client

import kotlinx.coroutines.flow.FlowCollector

private suspend fun CameraModel.loadAllowedDays(
    client: Client,
    archiveStorageId: String?,
    collector: FlowCollector<List<Long>>
) {
    // A null archiveStorageId is passed on to the calendar request unchanged.
    val allowedDays = client.archive().calendar(cameraId, archiveStorageId)
    collector.emit(allowedDays)
}
