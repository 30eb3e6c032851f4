package com.pelrafen.an4.ui.detectors

import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Bounds
import com.pelrafen.model.Server
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/**
 * The events journal's pages, as DetectorsSource asks the server for them: the video-management
 * server pages by offset, the second server kind by the time of the last event received.
 */
class DetectorsSourceTest {

    private data class Request(val begin: Long, val end: Long, val offset: Int, val count: Int, val camera: String)

    private val requests = mutableListOf<Request>()

    @Test
    fun offsetPagesFollowOneAnotherAndTheSortDirectionOrdersTheBounds() = runBlocking {
        val client = client("AxxonNext 4.6.0.0") { request -> List(request.count) { event(1000L + it) } }

        val newestFirst = source(client, SortDirection.DSC, loadSize = 20)
        assertEquals(20, newestFirst.paginate().size)
        newestFirst.paginate()
        // The newest-first order asks from the later bound back to the earlier one.
        assertEquals(
            listOf(Request(200, 100, 0, 20, "cam"), Request(200, 100, 20, 20, "cam")),
            requests
        )

        requests.clear()
        val oldestFirst = source(client, SortDirection.ASC, loadSize = 5)
        oldestFirst.paginate()
        oldestFirst.paginate()
        // A refresh starts again from the first page.
        oldestFirst.refresh()
        assertEquals(listOf(0, 5, 0), requests.map { it.offset })
        assertEquals(Request(100, 200, 0, 5, "cam"), requests.first())
    }

    @Test
    fun timePagesEndJustBeforeTheLastEventAndAnEmptyPageStartsOver() = runBlocking {
        val pages = ArrayDeque(listOf(listOf(event(190), event(150)), emptyList()))
        val client = client("Intellect 4.11") { pages.removeFirst() }
        val source = source(client, SortDirection.DSC, loadSize = 2)

        source.refresh()
        assertEquals(149L, source.nextKey)
        assertEquals(0, source.paginate().size)
        assertEquals(0L, source.nextKey)
        // The first page ends at the interval's end, the next one before the last event received.
        assertEquals(listOf(200L, 149L), requests.map { it.end })
        assertEquals(listOf(100L, 100L), requests.map { it.begin })
    }

    private fun source(client: Client, sortDirection: SortDirection, loadSize: Int) = DetectorsSource(
        client = client,
        timeInterval = TimeInterval(100, 200),
        loadSize = loadSize,
        cameraId = "cam",
        eventTypeId = -1,
        detectorId = null,
        sortDirection = sortDirection,
        smartEventType = null,
    )

    private fun client(version: String, answer: (Request) -> List<DetectorEvent>?): Client {
        val events = object : ClientApi.Events {
            override fun eventsChannel() = throw UnsupportedOperationException()
            override suspend fun detectors(
                beginTime: Long, endTime: Long, offset: Int, count: Int, videoSourceId: String,
                withDuration: Boolean, eventType: String?, detectorId: String?
            ): List<DetectorEvent>? {
                val request = Request(beginTime, endTime, offset, count, videoSourceId)
                requests.add(request)
                return answer(request)
            }
            override fun autoStream() = throw UnsupportedOperationException()
        }
        val server = Server.createLocal(1, "http://127.0.0.1:1").apply { this.version = version }
        return Proxy.newProxyInstance(Client::class.java.classLoader, arrayOf(Client::class.java)) { _, method, _ ->
            when (method.name) {
                "getServer" -> server
                "events" -> events
                else -> null
            }
        } as Client
    }

    private fun event(time: Long): DetectorEvent = object : DetectorEvent {
        override var serverId = 1L
        override var entityName = ""
        override var typeName = ""
        override val type = "moveInZone"
        override fun id() = "e$time"
        override fun time() = time
        override fun cameraId() = "cam"
        override fun description() = ""
        override fun detectorId() = ""
        override fun sourceId() = "cam"
        override fun syncId() = ""
        override fun bounds(): List<Bounds> = emptyList()
        override fun duration(): TimeInterval = TimeInterval.empty()
    }
}
