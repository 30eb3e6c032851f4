package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.StubServerApp
import com.pelrafen.an4.ui.StubServerApp.SERVER_ID
import com.pelrafen.an4.ui.StubServerApp.waitUntil
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.Camera
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.axxonnext.AxxonNextServer

/**
 * The events journal of one camera against the video-management stand-in: its pages, and the live
 * events that arrive while it is shown.
 */
@RunWith(RobolectricTestRunner::class)
class DetectorsModelTest {

    private lateinit var server: AxxonNextServer

    @Before
    fun connect() {
        server = StubServerApp.connect()
    }

    @After
    fun disconnect() = StubServerApp.disconnect()

    @Test
    fun pagesFollowOneAnotherWithoutRepeats() {
        val model = journal(camera("Entrance"), FilterInterval.LAST_7_DAYS)

        assertEquals(20, model.events.size)
        assertTrue(model.state.value!!.canPaginate)
        model.loadNextPage()
        waitUntil { model.events.size == 40 && model.state.value?.loading is Loading.Success }
        assertEquals(40, model.events.map { it.id() }.distinct().size)
    }

    @Test
    fun liveEventsOfTheCameraAreInsertedNewestFirstOrCountedAhead() {
        val entrance = camera("Entrance")
        val model = journal(entrance, FilterInterval.LAST_24_HOURS)
        model.onLifecycleStart()
        model.setLiveAppending(true)
        // The events websocket needs a moment to open.
        StubServerApp.idleFor(1_500)

        server.fireEvent("Lobby")
        val fired = server.fireEvent("Entrance")
        waitUntil { model.events.any { it.time() == fired.time } }
        // Another camera's events stay out of this camera's journal.
        assertTrue(model.events.all { it.cameraId() == entrance.id })
        assertEquals(fired.time, model.events.first().time())

        model.setLiveAppending(false)
        val shown = model.events.size
        server.fireEvent("Entrance")
        waitUntil { (model.state.value?.aheadEvents ?: 0) >= 1 }
        assertEquals(shown, model.events.size)
        model.onLifecycleStop()
    }

    /** The camera named [name], as the journal's camera filter lists it. */
    private fun camera(name: String): Camera {
        val all = App.component.detectorsModel()
        all.init(SERVER_ID, "", null)
        waitUntil { all.state.value?.cameras.orEmpty().any { it.displayName.contains(name) } }
        return all.state.value!!.cameras.first { it.displayName.contains(name) }
    }

    /** The journal of [camera] over [interval], its first page loaded. */
    private fun journal(camera: Camera, interval: FilterInterval): DetectorsModel {
        val model = App.component.detectorsModel()
        model.filterInterval = interval
        model.init(SERVER_ID, camera.id, null)
        waitUntil { model.state.value?.loading is Loading.Success }
        return model
    }
}
