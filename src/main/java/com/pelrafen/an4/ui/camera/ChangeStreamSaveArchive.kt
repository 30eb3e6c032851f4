/*
 * Stores the chosen archive's storageId in the features record keyed by server id and camera id,
 * then writes the record back.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera

internal fun CameraModel.saveArchiveStream(
    client: Client, camera: Camera,
    streamItem: StreamItem.Archive
) {
    features.get(client.server.id, camera.id).apply {
        this.storageId = streamItem.archive.storageId
    }.let { item ->
        features.put(item)
    }
}
