package com.pelrafen.an4.ui.search.plate

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.FilterInterval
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

/**
 * Plate search: the plate pattern the model sends and the results it shows, against the
 * video-management stand-in, whose car park camera reads four plates.
 */
@RunWith(RobolectricTestRunner::class)
class PlateModelTest {

    private lateinit var server: AxxonNextServer

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() = StubServers.stopAll()

    @Test
    fun plainTextIsSoughtAnywhereInThePlateAndAPatternAsTyped() {
        val model = App.component.plateModel()
        model.init(SERVER_ID)
        model.filterInterval = FilterInterval.LAST_30_DAYS

        model.plate = "777"
        search(model)
        assertEquals("*777*", searches().last())
        assertTrue(model.state.value!!.loading is Loading.Success)
        // Newest first, one answer page of at most 100.
        val times = model.events.map { it.time() }
        assertEquals(times.sortedDescending(), times)
        assertTrue(times.size in 1..100)
        assertEquals(setOf("Plate"), model.events.map { it.type }.toSet())

        model.plate = "K?77*"
        search(model)
        assertEquals("K?77*", searches().last())
    }

    private fun search(model: PlateModel) {
        model.refresh()
        awaitMain { model.state.value?.loading !is Loading.Progress }
    }

    /** The plate patterns the server was asked for, oldest first. */
    private fun searches() = server.state.audit.filter { it.type == 54 }.map { it.data["search"] }

    private companion object {
        const val SERVER_ID = 1L
    }
}
