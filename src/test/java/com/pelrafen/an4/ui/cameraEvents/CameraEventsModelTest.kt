/*
 * Builds one CameraEventsModel per camera against the AXXONNEXT server, which runs under
 * SERVER_ID. Each model is given that same id in init, and cameraId looks the camera up through
 * the client with that id. panel calls init and then onLifecycleStart, and waits until a search
 * type other than none has been chosen. Only after that does the test read the available types,
 * the chosen type and the detector events.
 */
package com.pelrafen.an4.ui.cameraEvents

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.SearchType
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

/**
 * The events panel under a camera, as the camera screen opens it, against the
 * video-management stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CameraEventsModelTest {

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", SERVER_ID)
    }

    @After
    fun disconnect() = StubServers.stopAll()

    @Test
    fun thePanelOpensOnTheCameraDetectorEventsOrOnItsVmdaSearch() {
        val entrance = cameraId("Entrance")
        val panel = panel(entrance)
        // The events are read only after the detectors model reports Success; before that the list
        // may still be empty.
        awaitMain { panel.detectorsModel.state.value?.loading is Loading.Success }
        assertEquals(setOf(SearchType.detectors, SearchType.alerts), panel.screenState.value!!.availableTypes)
        assertEquals(SearchType.detectors, panel.screenState.value!!.searchType)
        val events = panel.detectorsModel.events.toList()
        assertTrue(events.isNotEmpty())
        // Every event returned must belong to the camera whose panel was opened.
        assertTrue(events.all { it.cameraId() == entrance })

        // A camera with a line-crossing detector starts on the VMDA search instead.
        val parking = panel(cameraId("Parking"))
        assertEquals(SearchType.moving, parking.screenState.value!!.searchType)
        assertTrue(parking.screenState.value!!.availableTypes.containsAll(listOf(SearchType.line, SearchType.detectors)))
    }

    /** The panel of [cameraId] once it has picked its first tab. */
    private fun panel(cameraId: String): CameraEventsModel {
        val model = App.component.cameraEventsModel()
        model.init(SERVER_ID, cameraId, null, true)
        model.onLifecycleStart()
        // SearchType.none counts as "no tab picked yet", so this wait ends once the model has
        // chosen its first tab.
        awaitMain { model.screenState.value!!.searchType != SearchType.none }
        return model
    }

    private fun cameraId(name: String): String = runBlocking {
        // first() takes the first client the flow emits; `first { }` throws if no camera's display
        // name contains the given text, which fails the test.
        App.component.clientProvider().get(SERVER_ID).first()
            .configuration().cameras().first { it.displayName.contains(name) }.id
    }

    private companion object {
        const val SERVER_ID = 1L
    }
}
