/*
 * Stores the chosen stream's id as liveStreamId in the features record for this server and camera,
 * then writes it back.
 */
package com.pelrafen.an4.ui.camera

import com.pelrafen.api.common.Client
import com.pelrafen.model.Camera

internal fun CameraModel.saveLiveStream(
    client: Client, camera: Camera,
    streamItem: StreamItem
) {
    features.get(client.server.id, camera.id).apply {
        this.liveStreamId = streamItem.id
    }.let { item ->
        features.put(item)
    }
}
