package com.pelrafen.an4.ui.camera

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.string
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.players.EmptyPlayer
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.an4.utils.players.PlayerMJPEG
import com.pelrafen.an4.utils.players.PlayerVLC
import com.pelrafen.an4.utils.players.PlayerWS
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.Camera
import com.pelrafen.model.Server
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.CameraList
import com.pelrafen.model.axxonnext.Statistic
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StubServers

/**
 * The camera screen's model as the app builds it: which player plays a stream, which stream and
 * archive it starts with, and how playback follows the live and archive modes.
 */
@RunWith(RobolectricTestRunner::class)
class CameraModelTest {

    private val model = App.component.cameraViewModel()
    private val prefs = App.component.prefs()

    private val videoServer = server("Video server 4.6.0")
    private val otherServer = server("Security server/4.12.0.1736")

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = StubServers.stopAll()

    /**
     * The camera list and live view as a user goes from the camera list: its group chooser, then a camera's screen with
     * its top bar and its stream chooser.
     */
    @Test
    fun aCameraOpensFromTheListWithItsStreamChooser() {
        launchApp().use {
            // the chooser's icon shows once the groups have loaded
            compose.awaitScreen { compose.onAllNodesWithContentDescription("More in ToolbarTitle").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("More in ToolbarTitle").performClick()
            compose.awaitScreen { shows("Outdoor") }
            compose.onAllNodesWithText("Outdoor").onFirst().performClick()
            compose.awaitScreen { !shows("3. Lobby") }

            compose.onAllNodesWithText("1. Entrance").onFirst().performClick()
            compose.awaitScreen { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Camera }
            compose.awaitScreen { shows("H264, 1920x1080") }
            compose.onAllNodesWithText("1. Entrance", substring = true).onFirst().performClick()
            compose.awaitScreen { shows("MJPEG, 640x360") }
        }
    }

    /** The time under the ruler opens the picker over the archive's days; OK takes its time. */
    @Test
    fun theArchiveTimeOpensThePickerOverTheArchivesDays() {
        launchApp().use { scenario ->
            compose.awaitScreen { shows("1. Entrance") }
            compose.onAllNodesWithText("1. Entrance").onFirst().performClick()
            compose.awaitScreen { shows("H264, 1920x1080") }
            val target = App.backstack?.elements?.value?.active?.interactionTarget as NavTarget.Camera
            lateinit var camera: CameraModel
            scenario.onActivity { camera = ViewModelProvider(it)["${target.serverId}${target.cameraId}", CameraModel::class.java] }

            // as the timeline's archive switch and then the time under the ruler do
            camera.timelineInteraction.switchPlaybackModeTo(true)
            compose.awaitScreen { camera.stateTimeline.value!!.archiveInterval.isNotEmpty() }
            camera.timelineInteraction.onTimePickerClick()
            compose.awaitScreen { shows(string(R.string.date)) && camera.stateTimeline.value!!.allowedPickerDays.isNotEmpty() }
            val time = camera.stateTimeline.value!!.time
            compose.onNodeWithText(string(android.R.string.ok)).performClick()
            compose.awaitScreen { !camera.state.value!!.showPickerDialog }
            assertEquals(time, camera.stateTimeline.value!!.time)
        }
    }

    /** The event detail's "Open archive": the screen opened in the archive at an event plays the archive from there. */
    @Test
    fun openedInTheArchiveAtAnEventItPlaysTheArchiveFromThere() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
        prefs.playMethodName = Player.Method.MJPEG.name
        val client = runBlocking(Dispatchers.IO) { App.component.clientProvider().getLast().first() }
        val entrance = client.configuration().cameras().first { it.name.contains("Entrance") }
        val now = System.currentTimeMillis()
        val event = runBlocking(Dispatchers.IO) {
            client.events().detectors(now - 86_400_000, now, count = 1, videoSourceId = entrance.id)
        }.first()

        // as the event's action opens the camera screen
        model.start(serverId = event.serverId, cameraId = event.cameraId(), targetTime = event.time(), targetState = Player.State.Archive)
        awaitMain { model.isPlaying() }
        assertEquals(Player.State.Archive, model.player.state)
        assertTrue(model.stateTimeline.value!!.isArchive)
        assertTrue(model.stateTimeline.value!!.time - event.time() in 0L..60_000L)
        model.stopPlayback()
    }

    /** Starts the app on the video-management stand-in, on a phone's network, MJPEG chosen. */
    private fun launchApp(): ActivityScenario<MainActivity> {
        App.backstack = null
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
        prefs.playMethodName = Player.Method.MJPEG.name
        // a phone's network reaches the internet (else the list is covered by its no-connection view)
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // spinners and live video never settle: the clock moves on only in compose.awaitScreen
        compose.mainClock.autoAdvance = false
        return ActivityScenario.launch(MainActivity::class.java)
    }


    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun playerFollowsThePlayMethodTheStreamAndTheServer() {
        val camera = Camera(id = "c1")
        val h264 = stat(1920, 1080, H264)
        val mjpeg = stat(640, 480, JPEG)
        fun choose(method: Player.Method, client: Client, statistic: Statistic): Player {
            prefs.playMethodName = method.name
            model.player = EmptyPlayer
            return model.makePlayer(client, camera, statistic)
        }
        val video = client(videoServer)
        val other = client(otherServer)

        assertTrue(choose(Player.Method.MP4_HTTP, video, h264) is PlayerVLC)
        assertTrue(choose(Player.Method.RTSP, video, h264) is PlayerVLC)
        assertTrue(choose(Player.Method.MP4_WS, video, h264) is PlayerWS)
        assertTrue(choose(Player.Method.MJPEG, video, h264) is PlayerMJPEG)
        // A stream that is not H.26x always plays as MJPEG.
        assertTrue(choose(Player.Method.MP4_WS, video, mjpeg) is PlayerMJPEG)
        // The other server kind has no websocket method, so the choice falls back to MJPEG; RTSP
        // it has.
        assertTrue(choose(Player.Method.MP4_WS, other, h264) is PlayerMJPEG)
        assertTrue(choose(Player.Method.RTSP, other, h264) is PlayerVLC)

        // A player of the kind already chosen is kept rather than built again.
        prefs.playMethodName = Player.Method.MP4_WS.name
        val first = model.makePlayer(video, camera, h264)
        model.player = first
        assertSame(first, model.makePlayer(video, camera, h264))
    }

    @Test
    fun liveStreamIsTheBestOneTheSmallestInMulticamOrTheSavedOne() {
        prefs.playMethodName = Player.Method.MJPEG.name
        val small = VideoStreamInfo("c2/0:1", stat(640, 360, H264))
        val big = VideoStreamInfo("c2/0:0", stat(1920, 1080, H264))
        val client = client(videoServer, listOf(big, small))
        val camera = Camera(id = "c2")

        load(client, camera)
        assertEquals(big.id, model.stateSettings.value!!.currentLive!!.id)
        assertEquals(listOf(small.id, big.id), model.stateSettings.value!!.liveStreams.map { it.id })

        model.multicam = true
        load(client, camera)
        assertEquals(small.id, model.stateSettings.value!!.currentLive!!.id)

        model.multicam = false
        runBlocking(Dispatchers.IO) {
            model.saveLiveStream(client, camera, StreamItem.Live(small.id, small.stat))
        }
        load(client, camera)
        assertEquals(small.id, model.stateSettings.value!!.currentLive!!.id)
    }

    @Test
    fun archiveIsTheRequestedOneThenTheSavedOneThenTheDefaultOne() {
        prefs.playMethodName = Player.Method.MJPEG.name
        val embedded = archive("emb", isEmbedded = true)
        val default = archive("def", isDefault = true)
        val other = archive("other")
        val camera = Camera(id = "c3", archives = listOf(embedded, other, default))
        val client = client(videoServer)

        load(client, camera)
        assertEquals("def", model.stateSettings.value!!.currentArchive!!.archive.storageId)

        load(client, camera, storageId = "other")
        assertEquals("other", model.stateSettings.value!!.currentArchive!!.archive.storageId)

        runBlocking(Dispatchers.IO) {
            model.saveArchiveStream(client, camera, StreamItem.Archive(embedded, Statistic()))
        }
        load(client, camera)
        assertEquals("emb", model.stateSettings.value!!.currentArchive!!.archive.storageId)
    }

    @Test
    fun playbackFollowsTheLiveOrArchiveMode() {
        val player = RecordingPlayer()
        model.player = player
        model.isInitialized = true

        model.timelineInteraction.switchPlaybackModeTo(true)
        assertTrue(model.stateTimeline.value!!.isArchive)
        model.setTimeByUser(1_000_000L)
        model.startPlayback()
        assertEquals("archive 1000000 x1", player.calls.last())

        // In the archive the player's time moves the timeline forward only.
        model.setTimeByPlayer(999_000L)
        assertEquals(1_000_000L, model.stateTimeline.value!!.time)
        model.setTimeByPlayer(1_005_000L)
        assertEquals(1_005_000L, model.stateTimeline.value!!.time)

        // Stopping leaves a frame of the archive at the stopped time.
        model.stopPlayback()
        assertEquals(listOf("stop", "snapshot 1005000"), player.calls.takeLast(2))

        model.timelineInteraction.switchPlaybackModeTo(false)
        assertFalse(model.stateTimeline.value!!.isArchive)
        model.startPlayback()
        assertEquals("live", player.calls.last())
        // Live, the player's time leaves the timeline alone.
        model.setTimeByPlayer(2_000_000L)
        assertEquals(1_005_000L, model.stateTimeline.value!!.time)
    }

    @Test
    fun eventClickOpensTheArchiveAtTheEventAndSpeedKeepsToWhatTheArchiveAllows() {
        val player = RecordingPlayer()
        model.player = player
        model.isInitialized = true

        model.onEventClick(2_000_000L, 30L)
        val timeline = model.stateTimeline.value!!
        assertTrue(timeline.isArchive)
        assertEquals(2_000_000L, timeline.time)
        assertEquals(TimeInterval(2_000_000L, 2_030_000L), timeline.eventInterval)
        // Not playing, so a frame at the event is shown.
        assertEquals("snapshot 2000000", player.calls.last())

        // Fast forward is refused until the archive allows it.
        model.timelineInteraction.onSpeedChange(2)
        assertEquals("x1", model.stateTimeline.value!!.speed)
        model.stateTimeline.value = model.stateTimeline.value!!.copy(canArchiveFast = true)
        model.timelineInteraction.onSpeedChange(2)
        assertEquals("x4", model.stateTimeline.value!!.speed)
    }

    private fun load(client: Client, camera: Camera, storageId: String = "") {
        runBlocking(Dispatchers.IO) {
            model.loadVideoStreams(client, camera, storageId, Player.State.Pause, 0L)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun server(version: String) =
        Server.createLocal(7, "http://127.0.0.1:1").also { it.version = version }

    private fun stat(width: Int, height: Int, type: Int) = Statistic().also {
        it.width = width
        it.height = height
        it.streamType = type
    }

    private fun archive(storage: String, isDefault: Boolean = false, isEmbedded: Boolean = false) =
        CameraList.StreamIdContainer().also {
            it.id = "hosts/S1/DeviceIpint.1/SourceEndpoint.video:0:0"
            it.storageId = storage
            it.isDefault = isDefault
            it.isEmbedded = isEmbedded
        }

    /**
     * A client of [server] whose camera has [streams]. Its media give no frames, and anything else
     * it is asked for is absent.
     */
    private fun client(server: Server, streams: List<VideoStreamInfo> = emptyList()): Client {
        val configuration = proxy<ClientApi.Configuration> { name -> if (name == "streams") streams else null }
        val media = proxy<ClientApi.Media> { null }
        return proxy { name ->
            when (name) {
                "getServer" -> server
                "configuration" -> configuration
                "media" -> media
                else -> null
            }
        }
    }

    /** Answers each call by its name; calls that return a flow get an empty one. */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (Flow::class.java.isAssignableFrom(method.returnType)) emptyFlow<Any>()
            else answer(method.name)
        } as T

    /** Notes what the model asks of its player. */
    private class RecordingPlayer : Player {
        val calls = mutableListOf<String>()
        override var state = Player.State.Pause
        override var liveSourceId = ""
        override var archSourceId = ""
        override var archStorageId: String? = null
        override var keyframes = false
        override fun onVideoStart() = Unit
        override fun onError(code: Int, message: String?) = Unit
        override fun setTargetFps(fps: Int) = Unit
        override fun setDesiredHeight(size: Int) = Unit
        override fun setSpeakerEnabled(isEnabled: Boolean) = Unit
        override fun setSpeakerDesired(isEnabled: Boolean) = Unit
        override fun snapshot() {
            calls += "snapshot"
        }

        override fun snapshot(time: Long) {
            calls += "snapshot $time"
        }

        override fun snapshots(times: Collection<Long>) = Unit
        override fun playLive() {
            calls += "live"
            state = Player.State.Live
        }

        override fun playArchive(time: Long, speed: Int) {
            calls += "archive $time x$speed"
            state = Player.State.Archive
        }

        override fun stop() {
            calls += "stop"
            state = if (state.isLive) Player.State.Pause else Player.State.Stopped
        }

        override fun destroy() = Unit
    }

    private companion object {
        /** Four-character codes, first character in the lowest byte. */
        const val H264 = 0x34363248
        const val JPEG = 0x4745504A
    }
}
