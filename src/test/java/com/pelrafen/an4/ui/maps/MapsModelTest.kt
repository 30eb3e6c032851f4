package com.pelrafen.an4.ui.maps

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.axxonnext.OnlineState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
import stubs.axxonnext.AxxonNextServer

/**
 * The geo map of cameras: the cameras that have coordinates reach the map's state (and the
 * multicam screen's map), and their online states follow the server's.
 */
@RunWith(RobolectricTestRunner::class)
class MapsModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun camerasWithCoordinatesAreTheMapItems() {
        val model = App.component.mapsModel()
        model.init("")
        awaitMain { model.state.value!!.items.isNotEmpty() }
        val items = model.state.value!!.items
        assertEquals(listOf("1. Entrance", "2. Parking"), items.map { it.title })
        assertEquals(55.7512, items[0].position.latitude, 1e-6)
        assertEquals(37.6184, items[0].position.longitude, 1e-6)
        assertEquals(180.0, items[1].angle, 1e-6)
        assertFalse(model.state.value!!.errorNoCameras)

        // A cluster tap lists its cameras; a marker tap picks one.
        model.onMapClusterClick(items.map { it.camera })
        assertEquals(2, model.state.value!!.camerasDialog.size)
        model.onMapItemClick(items[1].id)
        assertEquals(items[1].id, model.state.value!!.cameraId)
        assertTrue(model.state.value!!.camerasDialog.isEmpty())

        // The multicam screen offers its map (the server's screens hold it) with the same cameras
        // and their places.
        val multicam = App.component.multicamViewModel()
        multicam.start()
        awaitMain { multicam.cameraItems.size == 3 }
        assertTrue(multicam.state.value!!.geoMapAvailable)
        assertEquals(
            listOf("1. Entrance", "2. Parking"),
            multicam.cameraItems.filter { it.location.valid() }.map { it.name }
        )
    }

    @Test
    fun markersFollowTheCamerasOnlineState() {
        val model = App.component.mapsModel()
        model.init("")
        awaitMain { model.state.value!!.items.isNotEmpty() }
        val parking = model.state.value!!.items.first { it.title == "2. Parking" }.id
        // The events socket is kept open by the main screen while the app runs.
        val channel = runBlocking(Dispatchers.IO) {
            App.component.clientProvider().getLast().first().events().eventsChannel()
        }
        val connection = CoroutineScope(Dispatchers.IO).launch { channel.connection().collect() }
        model.onLifecycleStart()

        val server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
        awaitMain {
            server.setCameraState("Parking", "signal_lost")
            model.state.value!!.cameraStates.any { it.value == OnlineState.Lost }
        }
        assertEquals(OnlineState.Lost, model.state.value!!.cameraStates[parking])
        model.onLifecycleStop()
        connection.cancel()
    }
}
