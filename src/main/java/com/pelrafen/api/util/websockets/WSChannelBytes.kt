/*
 * Passes each raw websocket frame on unchanged: every frame given to received is emitted into one
 * shared flow, and listen hands out that same flow.
 */
package com.pelrafen.api.util.websockets

import com.pelrafen.api.common.ClientApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.HttpUrl

/** The media channel: each received frame is passed on as it is. */
class WSChannelBytes(
    url: HttpUrl,
    path: String,
    mediaUrl: ClientApi.MediaUrl,
    authHeader: String
) : WSChannelBase(url, path, mediaUrl, authHeader), ChannelBytes {

    /**
     * There is no replay, so a collector sees only frames that arrive after it subscribes; up to
     * 64 frames wait for slow collectors.
     */
    private val frames = MutableSharedFlow<ByteArray>(extraBufferCapacity = 64)

    /**
     * This suspends while the buffer is full; with no collector the frame is dropped.
     */
    override suspend fun received(bytes: ByteArray) {
        frames.emit(bytes)
    }

    override fun listen(): Flow<ByteArray> = frames
}
