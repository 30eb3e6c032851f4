/*
 * Plays an MJPEG stream from a local HTTP server through the player under Robolectric and checks
 * its states and listener calls. The server answers every path with the same two-frame multipart
 * body and records each raw path, so the test can tell live requests from archive ones. The Events
 * listener collects images, frame times, shared URLs and start and stop counts. idleUntil runs the
 * main looper repeatedly until the expected number of images has arrived. The test then walks
 * through a live play, a stop, an archive play and a final stop.
 */
package com.pelrafen.an4.utils.players

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.mjpeg.BitmapVideoFrame
import com.pelrafen.api.axxonnext.AxxonNextClient
import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.model.Camera
import com.pelrafen.model.Server
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerMJPEGTest {
    /**
     * Frame time stamps 40 ms apart; onTimeUpdated must report them as UTC milliseconds in this
     * order.
     */
    private val times = listOf("20240301T101500.000", "20240301T101500.040")
    /**
     * Raw paths of every media request in arrival order, written from the server's thread.
     */
    private val paths = CopyOnWriteArrayList<String>()

    /** Answers every media request with a multipart stream of two 32x24 JPEG frames. */
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One blank 32x24 RGB image encoded as JPEG, reused for both frames of every response.
        val jpeg = ByteArrayOutputStream().also {
            ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.toByteArray()
        createContext("/") { exchange ->
            paths += exchange.requestURI.rawPath
            val body = ByteArrayOutputStream()
            // the stream ends after the last frame's data, as a live stream cut off does
            times.forEachIndexed { i, time ->
                if (i > 0) body.write("\r\n".toByteArray())
                // Parts after the first are preceded by CRLF, so each boundary starts a line. Each
                // part states its byte length and the original time whose value the test expects
                // back.
                body.write("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: ${jpeg.size}\r\nX-Video-Original-Time: $time\r\n\r\n".toByteArray())
                body.write(jpeg)
            }
            exchange.responseHeaders.add("Content-Type", "multipart/x-mixed-replace; boundary=frame")
            // The body is built in full first, so its exact length can be sent as a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.size().toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    /**
     * Records the listener calls the test asserts on; callbacks it does not check are left empty.
     */
    private class Events : PlayerMJPEG.Listener {
        val images = CopyOnWriteArrayList<Bitmap?>()
        val times = CopyOnWriteArrayList<Long>()
        val urls = CopyOnWriteArrayList<String>()
        var started = 0
        var stopped = 0
        override fun onImage(bitmap: Bitmap?, blurred: Boolean) { images += bitmap }
        override fun onTimeUpdated(time: Long) { times += time }
        override fun onStartPlayback() { started++ }
        override fun onStopPlayback() { stopped++ }
        override fun urlToShare(url: String) { urls += url }
        override fun onHasSubtitles(hasSubtitles: Boolean) {}
        override fun onNewSubtitles(subtitles: String) {}
        override fun onInfo(info: PlayerBase.Info) {}
        override fun onImageOfBatch(bvf: BitmapVideoFrame, isLast: Boolean) {}
        override fun onWaiting(value: Boolean) {}
        override fun playAudioSample(audioBytes: ByteArray) {}
        override fun onHasSound(hasSound: Boolean) {}
    }

    @After
    fun stop() = http.stop(0)

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each round so posted work runs. It
     * then asserts the condition, so a timeout fails the test.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun framesOfTheStreamDriveThePlayerState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val server = Server.createLocal(1, "http://127.0.0.1:${http.address.port}/")
        val client = AxxonNextClient(server, ApiServiceFactory().withServer(server), true, null)
        val events = Events()
        val player = PlayerMJPEG(
            client,
            Camera(id = "S1/DeviceIpint.1/SourceEndpoint.video:0:0", displayName = "Gate"),
            BitmapCache(context, "snapshots", 1024 * 1024),
            events
        )
        // A newly built player is paused before anything is played.
        assertEquals(Player.State.Pause, player.state)

        player.playLive()
        // Two images means both frames of the single live response were decoded.
        idleUntil { events.images.size == 2 }
        assertEquals(Player.State.Live, player.state)
        // started once, on the first frame
        assertEquals(1, events.started)
        assertEquals(times.map { AxxonNextDateTime(it).dateUtc }, events.times)
        assertEquals(32 to 24, events.images.last()!!.width to events.images.last()!!.height)
        // The live request path carries the camera id right after /live/media/.
        assertTrue(paths.last().startsWith("/live/media/S1/DeviceIpint.1/SourceEndpoint.video:0:0"))

        player.stop()
        // Stopping live playback returns to Pause, not Stopped.
        assertEquals(Player.State.Pause, player.state)
        assertEquals("", events.urls.last())

        // Archive playback from the first frame's time gets the same two-frame body again,
        // bringing the total to four images.
        player.playArchive(AxxonNextDateTime(times[0]).dateUtc, 1)
        idleUntil { events.images.size == 4 }
        assertEquals(Player.State.Archive, player.state)
        assertTrue(paths.last().startsWith("/archive/media/"))

        player.stop()
        // Stopping archive playback ends in Stopped, and by now onStopPlayback has been called
        // twice in all.
        assertEquals(Player.State.Stopped, player.state)
        assertEquals(2, events.stopped)
    }
}
