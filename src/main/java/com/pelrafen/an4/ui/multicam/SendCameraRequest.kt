/*
 * Suspends while a camera state request is sent through the receiving ChannelEvents.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.model.axxonnext.CameraState

internal suspend fun ChannelEvents.sendCameraRequest(request: CameraState.Request) {
    send(request)
}
