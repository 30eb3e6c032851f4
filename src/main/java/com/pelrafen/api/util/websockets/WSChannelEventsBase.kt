package com.pelrafen.api.util.websockets

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.events.BaseEvent
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.HttpUrl

/**
 * An events channel: subclasses parse each received message into events and emit them to
 * [sharedFlow] and [sharedFlowWithHistory]; the latter replays the last [HISTORY_SIZE] events.
 */
abstract class WSChannelEventsBase(
    url: HttpUrl,
    path: String,
    mediaUrl: ClientApi.MediaUrl,
    authHeader: String
) : WSChannelBase(url, path, mediaUrl, authHeader), ChannelEvents {

    protected val gson = Gson()

    protected val sharedFlow = MutableSharedFlow<BaseEvent>(extraBufferCapacity = HISTORY_SIZE)

    protected val sharedFlowWithHistory = MutableSharedFlow<BaseEvent>(replay = HISTORY_SIZE)

    override fun listen(withHistory: Boolean): Flow<BaseEvent> =
        if (withHistory) sharedFlowWithHistory else sharedFlow

    companion object {
        const val HISTORY_SIZE = 100
    }
}
