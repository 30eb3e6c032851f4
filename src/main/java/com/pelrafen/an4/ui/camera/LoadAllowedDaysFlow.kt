package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client

import kotlinx.coroutines.flow.FlowCollector

private suspend fun CameraModel.loadAllowedDays(
    client: Client,
    archiveStorageId: String?,
    collector: FlowCollector<List<Long>>
) {
    // A null archiveStorageId is sent as an empty one, and no answer as no allowed days.
    val allowedDays = client.archive().calendar(cameraId, archiveStorageId.orEmpty())
    collector.emit(allowedDays.orEmpty())
}
