/*
 * Tests the direct server client against a loopback server that answers a fixed table of paths,
 * plus canned detector events for any detector path. withConnectedClient connects the client
 * first, which issues the camera list request, and then runs the test body in the same
 * runBlocking. The tests cover mapping the camera list into the configuration, reading raw bodies
 * through a low-level service, telemetry session handling and the merging of multi-phase events.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.LoopbackServer
import com.pelrafen.api.LoopbackServer.Reply
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.Server
import com.pelrafen.model.axxonnext.permissions.CameraAccess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AxxonNextClientTest {
    /**
     * Telemetry access point without hosts/; the answer table builds paths from it, while the
     * camera's ptz entry adds the prefix.
     */
    private val ptz = "S1/DeviceIpint.1/TelemetryControl.0"

    /**
     * Camera 1 is inactive, live-only and panomorph, with two streams, one archive and one
     * relative-zoom PTZ. Camera 2 is disabled, so each mapped field and the filtering can be
     * checked.
     */
    private val answers = mapOf(
        "/camera/list/" to Reply(200, """{"cameras":[
            {"displayName":"Gate","displayId":"1","accessPoint":"hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0",
             "videoStreams":[{"accessPoint":"hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0"},{"accessPoint":"hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:1"}],
             "archives":[{"accessPoint":"hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0","storage":"hosts/S1/MultimediaStorage.A/MultimediaStorage"}],
             "isActivated":false,"camera_access":"CAMERA_ACCESS_ONLY_LIVE","panomorph":true,
             "ptzs":[{"is_active":true,"accessPoint":"hosts/$ptz","zoom":{"isRelative":true}}]},
            {"displayName":"Off","displayId":"2","enabled":false,"accessPoint":"hosts/S1/DeviceIpint.2/SourceEndpoint.video:0:0",
             "videoStreams":[{"accessPoint":"hosts/S1/DeviceIpint.2/SourceEndpoint.video:0:0"}]}]}"""),
        "/hosts" to Reply(200, """["S1","S2"]"""),
        "/control/telemetry/session/acquire/$ptz" to Reply(200, """{"session_id":42}"""),
        "/control/telemetry/zoom/$ptz" to Reply(200, "{}"),
    )

    private val gate = "hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0"

    /** A phase's end listed before its beginning, then another event. */
    private val detectorEvents = Reply(200, """{"events":[
        {"id":"1","event_type":"moveInZone","source":"$gate","timestamp":"20240101T100500.000","alertState":"ended","multiPhaseSyncId":"A"},
        {"id":"2","event_type":"moveInZone","source":"$gate","timestamp":"20240101T100000.000","alertState":"began","multiPhaseSyncId":"A"},
        {"id":"3","event_type":"faceAppeared","source":"$gate","timestamp":"20240101T100100.000"}]}""")

    /**
     * Exact paths are answered from answers, any other detector-events path gets detectorEvents,
     * and everything else gets 404.
     */
    private fun withConnectedClient(block: suspend (AxxonNextClient, LoopbackServer) -> Unit) =
        LoopbackServer { answers[it.path] ?: detectorEvents.takeIf { _ -> it.path.startsWith("/archive/events/detectors/") } ?: Reply(404) }.use { loopback ->
            val server = Server.createLocal(4, loopback.url).apply { version = "AxxonNext 4.6.0.0" }
            val client = AxxonNextClient(server, ApiServiceFactory().withServer(server), true, null)
            runBlocking {
                client.connect(true)
                block(client, loopback)
            }
        }

    @Test
    fun cameraListBecomesTheCameras() = withConnectedClient { client, loopback ->
        val list = loopback.requests.first()
        // The first recorded request is connect's camera list, which asks for up to 1000000
        // cameras in one page with an empty filter and page cursor.
        assertEquals(mapOf("filter" to "", "next_page" to "", "limit" to "1000000"), list.params)
        assertEquals("no-cache", list.headers["cache-control"])

        // Only the enabled camera appears in cameras(), while camerasAll below also holds the
        // disabled one.
        val camera = client.configuration().cameras().single()
        assertEquals("S1/DeviceIpint.1/SourceEndpoint.video:0:0", camera.id)
        // displayName joins displayId and name, so "1" and "Gate" give "1. Gate".
        assertEquals(listOf("Gate", "1. Gate", "1"), listOf(camera.name, camera.displayName, camera.displayId))
        assertFalse(camera.active)
        assertTrue(camera.panomorph)
        assertEquals(CameraAccess.CAMERA_ACCESS_ONLY_LIVE, camera.access)
        assertEquals(listOf("hosts/S1/MultimediaStorage.A/MultimediaStorage"), camera.archives.map { it.storageId })
        assertTrue(camera.uuid.isNotEmpty())
        assertEquals(2, client.configuration().camerasAll().size)
        // The id of the secondary stream, video:0:1, still resolves to its camera.
        assertEquals(camera.id, client.configuration().cameraById("S1/DeviceIpint.1/SourceEndpoint.video:0:1").id)
        // The server name becomes the host list joined by a comma.
        assertEquals("S1,S2", client.server.name)
    }

    @Test
    fun theRawInterfaceReadsTheBodiesAsTheyCome() = withConnectedClient { _, loopback ->
        val raw = ApiServiceFactory().withServer(Server.createLocal(5, loopback.url)).createAuthService(AxxonNextApiTest::class.java)
        assertEquals("""["S1","S2"]""", raw.hosts().string())
    }

    @Test
    fun telemetryCommandsCarryTheSession() = withConnectedClient { client, loopback ->
        val telemetry = client.telemetry()
        assertTrue(telemetry.hasTelemetry("S1/DeviceIpint.1/SourceEndpoint.video:0:0"))
        telemetry.init("S1/DeviceIpint.1/SourceEndpoint.video:0:0", 50)
        telemetry.sessionRequest()
        // The session request asks for priority 1, and session_id 42 from its answer is kept for
        // later commands.
        assertEquals(mapOf("session_priority" to "1"), loopback.requests.last().params)

        telemetry.zoom()!!.move(0.8f)
        val zoom = loopback.requests.last()
        assertEquals("/control/telemetry/zoom/$ptz", zoom.path)
        // move(0.8f) goes out in relative mode with value 0.4 and carries the session id from the
        // acquire answer.
        assertEquals(mapOf("mode" to "relative", "value" to "0.4", "session_id" to "42"), zoom.params)
    }

    @Test
    fun aPhaseEndedBeforeItBeganIsMergedAndNoEventIsLost() = withConnectedClient { client, _ ->
        val events = client.events().detectors(0L, 1L, 0, 100, "", true, "")
        assertEquals(listOf("2", "3"), events.map { it.id() })
        assertEquals(listOf("1", "2", "3"), client.events().detectors(0L, 1L, 0, 100, "", false, "").map { it.id() })
    }
}
