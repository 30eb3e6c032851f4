package com.pelrafen.an4.ui.debug

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.startShell
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

/**
 * The debug player screen's model, driven as its screen drives it: it picks the second active
 * camera and lists the stream it plays, whose address the server serves as MP4. The app's menu
 * offers the screen on the video-management server.
 */
@RunWith(RobolectricTestRunner::class)
class DebugModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun listsAndPlaysTheSecondActiveCamerasStream() {
        val client = runBlocking(Dispatchers.IO) { App.component.clientProvider().getLast().first() }
        val camera = runBlocking(Dispatchers.IO) { client.configuration().cameras().filter { it.active }[1] }

        val model = App.component.debugModel()
        model.start()
        awaitMain { model.state.value!!.loading !is Loading.Progress }
        val state = model.state.value!!
        assertTrue(state.loading is Loading.Success)
        assertEquals(client.server.id, state.serverId)
        assertEquals(camera.streams.first(), state.cameraId)
        assertEquals(state.cameraId, state.debugInfo["stream"])

        // The listed address gives the camera's live video as MP4.
        val connection = URL(state.debugInfo["url"]).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", client.server.basicAuthHeader)
        val head = connection.inputStream.use { it.readNBytes(8) }
        connection.disconnect()
        assertEquals("ftyp", String(head, 4, 4))

        model.stop()
        assertFalse(model.state.value!!.liveVideo)
        model.playLive()
        assertTrue(model.state.value!!.liveVideo)
    }

    @Test
    fun theMenuOffersTheDebugScreen() {
        val shell = startShell()
        awaitMain { shell.menuItemsInProfile.isNotEmpty() }
        assertTrue(shell.menuItemsInProfile.any { it is NavTarget.Debug })
        shell.onLifecycleStop()
    }
}
