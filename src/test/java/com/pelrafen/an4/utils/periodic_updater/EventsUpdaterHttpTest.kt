/*
 * Drives the HTTP event updater against a loopback server that serves a two-camera list and
 * scripted detector-event replies. Each test connects a real client, shortens the poll period to
 * 300 ms and collects the updater's flow under a timeout. It then checks the emitted events and
 * the recorded requests. One test covers filtering by camera and type, dropping repeats and the
 * requested time window. The other covers a failed poll that reaches the listener while polling
 * goes on.
 */
package com.pelrafen.an4.utils.periodic_updater

import com.pelrafen.api.LoopbackServer
import com.pelrafen.api.LoopbackServer.Reply
import com.pelrafen.api.axxonnext.AxxonNextClient
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.Server
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.events.BaseEvent
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EventsUpdaterHttpTest {
    /**
     * Access points of the two listed cameras, used as event sources; both carry the hosts/
     * prefix.
     */
    private val gate = "hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0"
    private val yard = "hosts/S1/DeviceIpint.2/SourceEndpoint.video:0:0"

    private val cameras = """{"cameras":[
        {"displayName":"Gate","displayId":"1","accessPoint":"$gate","videoStreams":[{"accessPoint":"$gate"}]},
        {"displayName":"Yard","displayId":"2","accessPoint":"$yard","videoStreams":[{"accessPoint":"$yard"}]}]}"""

    /**
     * Each event is stamped with the wall-clock time at which the reply is built, not with a fixed
     * time.
     */
    private fun event(id: String, type: String, source: String = gate) =
        """{"id":"$id","event_type":"$type","source":"$source","timestamp":"${AxxonNextDateTime(System.currentTimeMillis())}"}"""

    /** An updater polling every 300 ms a server whose detector events [detectors] answers. */
    private fun withUpdater(detectors: () -> Reply, block: (EventsUpdaterHttp, LoopbackServer) -> Unit) =
        LoopbackServer {
            when {
                it.path == "/camera/list/" -> Reply(200, cameras)
                // Any path under this prefix counts as a detector-event request, whatever window
                // bounds follow it.
                it.path.startsWith("/archive/events/detectors/") -> detectors()
                else -> Reply(404)
            }
        }.use { loopback ->
            val server = Server.createLocal(4, loopback.url).apply { version = "AxxonNext 4.6.0.0" }
            val client = AxxonNextClient(server, ApiServiceFactory().withServer(server), true, null)
            // The client is connected, which fetches the camera list, before the updater is
            // created and handed that client.
            runBlocking { client.connect(true) }
            block(EventsUpdaterHttp(client).apply { periodMs = 300L }, loopback)
        }

    @Test
    fun eachPollAsksForThreePeriodsAndPassesOnNewEventsOfTheChosenCamerasAndTypes() {
        val polls = AtomicInteger()
        val answers = listOf(
            listOf(event("1", "moveInZone"), event("2", "faceAppeared"), event("3", "moveInZone", yard)),
            // The next window overlaps the first one, so event 1 comes again.
            listOf(event("1", "moveInZone"), event("4", "moveInZone")),
        )
        // The first poll gets answers[0] and every later poll answers[1], because minOf caps the
        // index at 1; getAndIncrement keeps the count right across the server's threads.
        withUpdater({ Reply(200, """{"events":[${answers[minOf(polls.getAndIncrement(), 1)].joinToString(",")}]}""") }) { updater, loopback ->
            updater.filterBySources = listOf("S1/DeviceIpint.1/SourceEndpoint.video:0:0")
            // The source filter above leaves out the hosts/ prefix that event sources carry, yet
            // event 1 still passes, so matching works across that difference.
            updater.filterByTypes = listOf("moveInZone")

            // take(2) ends collection after two events: 1 from the first poll, where 2 has another
            // type and 3 another camera, and 4 from the second poll, where the repeated 1 is
            // dropped.
            val events = runBlocking { withTimeout(10_000L) { updater.updates().take(2).toList() } }
            assertEquals(listOf("1", "4"), events.map { it.id() })

            // The last two path segments of the first detector request are the window bounds. With
            // periodMs 300 and three periods, their gap must be 900 ms, within 50 ms.
            val window = loopback.requests.first { it.path.startsWith("/archive/events/detectors/") }
                .path.split("/").takeLast(2).map { AxxonNextDateTime(it).dateUtc }
            assertTrue(abs(abs(window[0] - window[1]) - 900L) < 50L)
        }
    }

    @Test
    fun aFailedPollIsReportedAndPollingGoesOn() {
        val polls = AtomicInteger()
        val errors = AtomicInteger()
        // The first poll gets a 500 and every later poll a single event.
        withUpdater({ if (polls.getAndIncrement() == 0) Reply(500) else Reply(200, """{"events":[${event("5", "moveInZone")}]}""") }) { updater, _ ->
            updater.listener = object : EventsReceiver.Listener<BaseEvent> {
                override suspend fun onResult(item: BaseEvent?) {}
                override suspend fun onWaiting() {}
                override suspend fun onError(t: Throwable) { errors.incrementAndGet() }
            }

            val events = runBlocking { withTimeout(10_000L) { updater.updates().take(1).toList() } }
            assertEquals(listOf("5"), events.map { it.id() })
            // Exactly one error: the 500 poll is reported once, and the next poll still yields
            // event 5.
            assertEquals(1, errors.get())
        }
    }
}
