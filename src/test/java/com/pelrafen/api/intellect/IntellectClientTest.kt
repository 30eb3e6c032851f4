package com.pelrafen.api.intellect

import com.pelrafen.api.LoopbackServer
import com.pelrafen.api.LoopbackServer.Reply
import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.Server
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.model.intellect.IntellectDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IntellectClientTest {
    private val objects = """[
        {"id":"CAM:1","extId":"1","type":"CAM","name":"Gate","regionId":"3","zoneName":"North","regionName":"Hall",
         "telemetryId":"TEL:1","micId":"MIC:1","linkedObjects":"DET:5,","state":{"id":"ARMED","fullState":"ARMED,ON"}},
        {"id":"CAM:2","extId":"2","type":"CAM","name":"Yard","regionId":"3","zoneName":"North","regionName":"Hall"},
        {"id":"SS:1","type":"STREAMING_SERVER","cams":"1;7;","port":8554},
        {"id":"MON:1","extId":"MON1","type":"MONITOR","name":"Wall"}
    ]"""

    private fun <T> withClient(answer: (LoopbackServer.Request) -> Reply, block: suspend (IntellectClient, LoopbackServer) -> T): T =
        LoopbackServer(answer).use { loopback ->
            val server = Server.createLocal(3, loopback.url.replace("://", "://root:secret@"))
            val client = IntellectClient(server, ApiServiceFactory().withServer(server), true)
            runBlocking { block(client, loopback) }
        }

    @Test
    fun configurationObjectsBecomeCamerasGroupsAndStreams() = withClient({
        if (it.path == "/secure/configuration/") Reply(200, objects) else Reply(404)
    }) { client, loopback ->
        client.connect(false)
        val request = loopback.requests.single()
        assertEquals("Basic cm9vdDpzZWNyZXQ=", request.headers["authorization"])
        assertEquals("application/json", request.headers["accept"])

        val cameras = client.configuration().cameras()
        assertEquals(listOf("CAM:1", "CAM:2"), cameras.map { it.id })
        assertEquals(listOf("1. Gate", "2. Yard"), cameras.map { it.displayName })
        assertEquals("CAM:1", client.configuration().cameraById("DET:5").id)

        val group = client.groups().groups(false)!!.single()
        assertEquals("3" to "3. North. Hall", group.id() to group.name)
        assertEquals(2, group.count)

        val rtsp = client.configuration().streams("CAM:1")!!.single()
        assertEquals(Statistic.StreamType.RTSP to 8554, rtsp.streamType to rtsp.stat.rtspPort)
        assertEquals(Statistic.StreamType.MJPEG, client.configuration().streams("CAM:2")!!.single().streamType)

        assertTrue(client.telemetry().hasTelemetry("CAM:1"))
        assertFalse(client.telemetry().hasTelemetry("CAM:2"))
        assertEquals("MIC:1", client.audio("CAM:1").microphone())
        assertNull(client.audio("CAM:1").speaker())
    }

    @Test
    fun archiveIntervalsAreAskedForAndReadFromXml() {
        val records = """<records count="3">
            <record from="2024-01-01T10:00:00.000+00:00" to="2024-01-01T10:30:00.000+00:00"/>
            <record from="2024-01-01T11:00:00.000Z" to="2024-01-01T11:15:00.000+00:00"/>
        </records>"""
        withClient({ Reply(200, records, "application/xml") }) { client, loopback ->
            val begin = IntellectDateTime("2024-01-01T00:00:00.000+00:00").dateUtc
            val end = IntellectDateTime("2024-01-02T00:00:00.000+00:00").dateUtc
            val list = client.archive().intervals("CAM:1", TimeInterval.create(begin, end), 50, ThresholdLevel.Hour, "")!!

            val params = loopback.requests.single().params
            assertEquals("arc.intervals", params["command"])
            assertEquals("CAM:1", params["video_in"])
            assertEquals("2024-01-01T00:00:00.000+00:00" to "2024-01-02T00:00:00.000+00:00", params["time_from"] to params["time_to"])
            assertEquals(listOf("50", "0", "3600"), listOf(params["max_count"], params["offset"], params["split_threshold"]))
            assertEquals("root" to "secret", params["login"] to params["password"])

            val hour = 3_600_000L
            assertEquals(listOf(begin + 10 * hour to begin + 10 * hour + hour / 2, begin + 11 * hour to begin + 11 * hour + hour / 4),
                list.intervals.map { it.begin to it.end })
            assertFalse(list.complete)
            assertEquals(begin + 10 * hour, client.archive().depth("CAM:1", "")!!.begin)
        }
        withClient({ Reply(200, """<records count="0"/>""", "application/xml") }) { client, _ ->
            assertTrue(client.archive().depth("CAM:1", "")!!.isEmpty())
        }
    }
}
