/*
 * Turns each WebSocket frame from the events channel into typed events. The bytes are decoded as
 * UTF-8 and read as an envelope whose objects list holds raw JSON items. Each item is then mapped
 * by its type field to a model class and emitted to both shared flows that WSChannelEventsBase
 * provides.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.api.util.websockets.WSChannelEventsBase
import com.pelrafen.model.axxonnext.CameraState
import com.pelrafen.model.axxonnext.events.AlertStateWS
import com.pelrafen.model.axxonnext.events.AlertWS
import com.pelrafen.model.axxonnext.events.AxxonNextAlertEvent
import com.pelrafen.model.axxonnext.events.AxxonNextBaseEvent
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.axxonnext.state_events.CameraListUpdate
import com.pelrafen.model.axxonnext.state_events.CameraRecordState
import com.pelrafen.model.axxonnext.state_events.ConfigChangeEvent
import com.pelrafen.model.axxonnext.state_events.DeviceStateEvent
import com.pelrafen.model.events.BaseEvent
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import okhttp3.HttpUrl
import kotlin.coroutines.cancellation.CancellationException

internal class WSChannelEvents(
    url: HttpUrl,
    path: String,
    mediaUrl: ClientApi.MediaUrl,
    authHeader: String
) : WSChannelEventsBase(url, path, mediaUrl, authHeader), ChannelEvents {

    /**
     * Picks the Gson target class from the item's string type field. Any type not listed here
     * falls back to AxxonNextBaseEvent.
     */
    private fun parse(it: JsonElement): BaseEvent {
        val type = when (it.asJsonObject.get("type").asString) {
            "cameralistupdate" -> object : TypeToken<CameraListUpdate>() {}.type
            "alert_state" -> object : TypeToken<AlertStateWS>() {}.type
            "camera_state" -> object : TypeToken<CameraState.Event>() {}.type
            "alert" -> object : TypeToken<AlertWS>() {}.type
            "ConfigChangedEvent" -> object : TypeToken<ConfigChangeEvent>() {}.type
            "camera_record_state" -> object : TypeToken<CameraRecordState>() {}.type
            "devicestatechanged" -> object : TypeToken<DeviceStateEvent>() {}.type
            "alarm_event" -> object : TypeToken<AxxonNextAlertEvent>() {}.type
            "detector_event" -> object : TypeToken<AxxonNextDetectorEvent>() {}.type


            else -> object : TypeToken<AxxonNextBaseEvent>() {}.type
        }

        // Gson yields null for a JSON null item, so a placeholder base event with serverId -1 is
        // returned instead of null.
        val event = gson.fromJson<BaseEvent?>(it, type) ?: object : AxxonNextBaseEvent() {
            override var serverId: Long = -1
        }
        return event
    }

    override suspend fun received(bytes: ByteArray) {
        val newJson =
            bytes.decodeToString()

        val events = gson.fromJson<AxxonNextBaseEvent.Events>(
            newJson,
            object : TypeToken<AxxonNextBaseEvent.Events>() {}.type
        )
        // Items are handled one at a time, so a failure on one item does not stop the rest of the
        // batch.
        events.objects.forEach {
            try {
                val event = parse(it)
                // Every event goes to the plain flow first, then to the flow with history, and
                // either emit may suspend the receiver.
                sharedFlow.emit(event)
                sharedFlowWithHistory.emit(event)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops. Any other failure, such
                // as an item without a type field, drops only that item.
                if (e is CancellationException) throw e
                // a malformed or undeliverable event is skipped
            }
        }
    }
}
