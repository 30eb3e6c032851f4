/*
 * Tests the VMDA search model in two ways. The first sets categories, query type and count, then
 * reads the request state they build. The second picks a camera and query type, refreshes, and
 * checks the search logged by the AXXONNEXT stub server together with the returned events.
 */
package com.pelrafen.an4.ui.search.vmda

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer

/**
 * VMDA search: the request body the filter rows build, and its search on the video-management
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VmdaModelTest {

    private lateinit var server: AxxonNextServer

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() = StubServers.stopAll()

    @Test
    fun abandonedObjectsAreSoughtAloneAndAQueryTypeStartsItsConditionsAfresh() {
        val model = App.component.vmdaModel()
        // Reads the request state anew on each call, so it reflects the last setter.
        val categories = { model.vmdaRequestState.value!!.objectProperties?.categories }

        model.setCategoryChecked("human", true)
        model.setCategoryChecked("vehicle", true)
        assertEquals(setOf("human", "vehicle"), categories())
        // Checking abandoned replaces human and vehicle with abandoned alone, and checking human
        // afterwards replaces abandoned in turn.
        model.setCategoryChecked("abandoned", true)
        assertEquals(setOf("abandoned"), categories())
        model.setCategoryChecked("human", true)
        assertEquals(setOf("human"), categories())

        // MANY is expected to give the zone query type and drop objectProperties, so the
        // categories chosen above do not carry over.
        model.queryType = QueryType.MANY
        val request = { model.vmdaRequestState.value!! }
        assertEquals("zone", request().queryType)
        assertNull(request().objectProperties)
        model.count = 150
        // Setting 150 reads back as 99 in conditions.
        assertEquals(99, request().conditions?.count)
        // The zone drawn before stays: by default the central part of the frame.
        assertEquals(listOf(0.25f, 0.25f), request().figures.single().points.first().toList())
    }

    @Test
    fun theBuiltRequestIsSearchedOnTheServer() {
        // Takes the first camera whose display name contains Parking; its id becomes the model's
        // camera.
        val parking = runBlocking { App.component.clientProvider().getLast().first() }
            .configuration().cameras().first { it.displayName.contains("Parking") }
        val model = App.component.vmdaModel()
        model.init(SERVER_ID)
        model.filterInterval = FilterInterval.LAST_30_DAYS
        model.queryType = QueryType.STAYING
        // the camera's detectors are the search's sources
        model.cameraId = parking.id
        // cameraIds fill in only after cameraId is set, so the refresh waits for them.
        awaitMain { model.vmdaRequestState.value!!.cameraIds.isNotEmpty() }

        model.refresh()
        awaitMain { model.state.value?.loading !is Loading.Progress }
        // Exactly one type-52 audit entry, with search zone, is expected, and every event returned
        // comes from the Parking camera.
        assertEquals(listOf("zone"), server.state.audit.filter { it.type == 52 }.map { it.data["search"] })
        assertTrue(model.events.isNotEmpty() && model.events.all { it.cameraId() == parking.id })
    }

    private companion object {
        const val SERVER_ID = 1L
    }
}
