/*
 * Decodes each incoming websocket message as text and parses it with Gson into an IntellectEvent.
 * It then emits the event to the inherited sharedFlow first and to sharedFlowWithHistory second.
 * Any parse failure is logged with the raw payload and the message is dropped.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.api.util.websockets.WSChannelEventsBase
import com.pelrafen.model.intellect.IntellectEvent
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl
import kotlin.coroutines.cancellation.CancellationException

class WSChannelEvents internal constructor(
    url: HttpUrl,
    path: String,
    mediaUrl: ClientApi.MediaUrl,
    authHeader: String
) :
    WSChannelEventsBase(url, path, mediaUrl, authHeader), ChannelEvents {

    override suspend fun received(bytes: ByteArray) {
        val decoded = bytes.decodeToString()
        println("feix received message: $decoded")
        try {
            val type = object : TypeToken<IntellectEvent>() {}.type
            val event = gson.fromJson<IntellectEvent?>(decoded, type)
            // Gson returns null for a JSON null literal, so !! throws here; the generic catch
            // below then logs it and nothing is emitted.
            sharedFlow.emit(event!!)
            sharedFlowWithHistory.emit(event)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that cancelling the coroutine is not reported
            // as a parse error.
            throw e
        } catch (e: Exception) {
            System.err.println("feix error parse json")
            System.err.println(bytes.decodeToString())
            e.printStackTrace()
        }
    }
}
