/*
 * Adapts Intellect server events to the common events API. detectors asks the client's events API
 * for up to count events in a time range and wraps each one in a DetectorEvent. It then keeps only
 * events that match the requested video source and event type. autoStream and eventsChannel return
 * live sources held by the shared client.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Bounds
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import com.pelrafen.model.intellect.IntellectDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class IntellectClientEvents(private val client: IntellectClient) : ClientApi.Events {
    override suspend fun detectors(
        beginTime: Long,
        endTime: Long,
        offset: Int,
        count: Int,
        videoSourceId: String,
        withDuration: Boolean,
        eventType: String?,
        detectorId: String?
    ): List<DetectorEvent> {
        // The later of the two times is passed first and the earlier second, so beginTime and
        // endTime may arrive in either order.
        val events = client.intellectEventsApi
            .events(
                IntellectDateTime(maxOf(beginTime, endTime)),
                IntellectDateTime(minOf(beginTime, endTime)),
                count
            ).map { event ->
                object : DetectorEvent {
                    // Each wrapped event carries the id of the server this client is connected to.
                    override var serverId: Long = client.server.id
                    override fun id() = event.id()
                    override fun cameraId() = event.cameraId()
                    // Non-empty params0 to params3 are joined with the default ", " separator, so
                    // "A", "", "B", "" gives "A, B". Only when all four are empty does it fall
                    // back to the raw event's description.
                    override fun description() = mutableListOf<String>().apply {
                        if (event.params0.isNotEmpty()) {
                            add(event.params0)
                        }
                        if (event.params1.isNotEmpty()) {
                            add(event.params1)
                        }
                        if (event.params2.isNotEmpty()) {
                            add(event.params2)
                        }
                        if (event.params3.isNotEmpty()) {
                            add(event.params3)
                        }
                    }.joinToString().let {
                        it.ifEmpty { event.description() }
                    }

                    override val type: String
                        get() = event.type
                    // The detector id, sync id and bounds are not taken from the event and are
                    // always empty.
                    override fun detectorId(): String = ""

                    override fun time() = event.time()
                    override fun bounds(): List<Bounds> = emptyList()
                    override fun syncId(): String = ""
                    // The duration is a zero-length interval at the event time.
                    override fun duration(): TimeInterval {
                        return TimeInterval.moment(time())
                    }

                    // The first id in camId is used, so "cam1,cam2" gives "cam1". If camId is null
                    // or empty, the first linked object configured for objectId is used, or ""
                    // when that list is null or empty. If objectId has no entry in linkedObjects,
                    // objectId itself is used.
                    override fun sourceId() = event.camId.let {
                        // let the camera IDs be separated by commas, only the first one is taken
                        if (!it.isNullOrEmpty())
                            it.split(",").firstOrNull() ?: it
                        else {
                            if (client.configuration.linkedObjects.containsKey(event.objectId)) {
                                client.configuration.linkedObjects[event.objectId]?.firstOrNull()
                                    ?: ""
                            } else {
                                event.objectId
                            }
                        }
                    }

                    override var typeName: String = ""
                    // Uses the name of the first known object whose id matches objectId or the raw
                    // sourceId, ignoring case, and falls back to objectId.
                    override var entityName: String = client.objects.filter {
                        it.id.equals(event.objectId, true) || it.id.equals(
                            event.sourceId(),
                            true
                        )
                    }.map { it.name }.firstOrNull() ?: event.objectId
                }
            }
            .filter { videoSourceId.isEmpty() || it.sourceId() == videoSourceId }
            .filter {
                // keep only the requested event type, if one is given
                if (null != eventType && eventType.isNotEmpty()) {
                    it.type == eventType
                } else true
            }

        return events
    }

    @Suppress("UNCHECKED_CAST")
    override fun autoStream(): Flow<BaseEvent> {
        // autoClient must be set before this is called, or the !! throws a NullPointerException.
        return client.autoClient!!.events().map { it } as Flow<BaseEvent>
    }

    /**
     * Returns the client's channelEvents as is.
     */
    override fun eventsChannel(): WSChannelEvents {
        return client.channelEvents
    }
}
