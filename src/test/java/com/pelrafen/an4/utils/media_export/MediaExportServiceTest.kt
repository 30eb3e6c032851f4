package com.pelrafen.an4.utils.media_export

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.players.Player
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServers

/**
 * An export asked for on the camera screen's timeline runs in the export service, as the camera
 * screen starts it, and ends with the server's file written to the device's media.
 */
@RunWith(RobolectricTestRunner::class)
class MediaExportServiceTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun aFrameExportedFromTheTimelineIsWrittenToThePictures() {
        val cameraId = runBlocking(Dispatchers.IO) {
            App.component.clientProvider().getLast().first().configuration().cameras()
                .first { it.name == "Entrance" }.id
        }
        App.component.prefs().playMethodName = Player.Method.MJPEG.name
        val camera = App.component.cameraViewModel()
        camera.start(cameraId = cameraId, targetState = Player.State.Pause)
        awaitMain { camera.stateSettings.value?.currentArchive != null }

        // No export interval chosen: one frame, an hour ago (recorded).
        val time = System.currentTimeMillis() - 3_600_000L
        camera.setTimeByUser(time)
        camera.timelineInteraction.startExport()
        val bundle = camera.state.value!!.startExportBundle!!

        val service = Robolectric.buildService(
            MediaExportService::class.java,
            Intent(RuntimeEnvironment.getApplication(), MediaExportService::class.java).putExtras(bundle)
        ).create()
        val resolver = shadowOf(service.get().contentResolver)
        resolver.setNextDatabaseIdForInserts(0)
        val written = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), written)
        service.startCommand(0, 1)

        awaitMain(30_000L) { written.size() > 0 }
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("Pictures", insert.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // The file is the server's JPEG frame.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), written.toByteArray().copyOf(2))
        service.destroy()
    }
}
