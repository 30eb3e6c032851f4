package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.startShell
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.useStandIn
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
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer
import stubs.intellect.IntellectServer

/**
 * The events journal of one camera against the video-management stand-in: its pages, and the live
 * events that arrive while it is shown; and the journal of the second server kind.
 */
@RunWith(RobolectricTestRunner::class)
class DetectorsModelTest {

    private lateinit var server: AxxonNextServer
    private var shell: MainModel? = null

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() {
        shell?.onLifecycleStop()
        StubServers.stopAll()
    }

    @Test
    fun pagesFollowOneAnotherWithoutRepeats() {
        val model = journal(camera("Entrance"), FilterInterval.LAST_7_DAYS)

        assertEquals(20, model.events.size)
        assertTrue(model.state.value!!.canPaginate)
        model.loadNextPage()
        awaitMain { model.events.size == 40 && model.state.value?.loading is Loading.Success }
        assertEquals(40, model.events.map { it.id() }.distinct().size)
    }

    @Test
    fun liveEventsOfTheCameraAreInsertedNewestFirstOrCountedAhead() {
        val entrance = camera("Entrance")
        // The shell opens the events websocket; the journal only listens to it.
        shell = startShell()
        val model = journal(entrance, FilterInterval.LAST_24_HOURS)
        model.onLifecycleStart()
        model.setLiveAppending(true)
        awaitMain { server.state.sinks.isNotEmpty() }

        server.fireEvent("Lobby")
        val fired = server.fireEvent("Entrance")
        awaitMain { model.events.any { it.time() == fired.time } }
        // Another camera's events stay out of this camera's journal.
        assertTrue(model.events.all { it.cameraId() == entrance.id })
        // Inserted in the newest-first order: everything after it is older.
        val at = model.events.indexOfFirst { it.time() == fired.time }
        assertTrue(model.events.drop(at + 1).all { it.time() <= fired.time })

        model.setLiveAppending(false)
        val shown = model.events.size
        server.fireEvent("Entrance")
        awaitMain { (model.state.value?.aheadEvents ?: 0) >= 1 }
        assertEquals(shown, model.events.size)
        model.onLifecycleStop()
    }

    @Test
    fun theSecondServerKindsJournalShowsTheLastMinutesAndReloadsWithNewEvents() {
        val id = useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1", 2L)
        val intellect = StubServers.running(StubServers.Kind.INTELLECT) as IntellectServer
        val model = App.component.detectorsModel()
        // the default interval, the last 15 minutes: of the stand-in's events only the one of
        // 10 minutes ago
        model.init(id, "", null)
        awaitMain { model.state.value?.loading is Loading.Success }
        assertEquals(1, model.events.size)
        assertTrue(model.events.single().time() > System.currentTimeMillis() - 15 * 60_000)

        // as the "New events" pill reloads the list
        val raised = intellect.raiseEvent("GRAY:1", "Alarm", "Door sensor", "Zone 1")
        model.refresh()
        awaitMain { model.events.size == 2 && model.state.value?.loading is Loading.Success }
        assertEquals(raised.time, model.events.first().time())
    }

    /** The camera named [name], as the journal's camera filter lists it. */
    private fun camera(name: String): Camera {
        val all = App.component.detectorsModel()
        all.init(SERVER_ID, "", null)
        awaitMain { all.state.value?.cameras.orEmpty().any { it.displayName.contains(name) } }
        return all.state.value!!.cameras.first { it.displayName.contains(name) }
    }

    /** The journal of [camera] over [interval], its first page loaded. */
    private fun journal(camera: Camera, interval: FilterInterval): DetectorsModel {
        val model = App.component.detectorsModel()
        model.filterInterval = interval
        model.init(SERVER_ID, camera.id, null)
        awaitMain { model.state.value?.loading is Loading.Success }
        return model
    }

    private companion object {
        const val SERVER_ID = 1L
    }
}
