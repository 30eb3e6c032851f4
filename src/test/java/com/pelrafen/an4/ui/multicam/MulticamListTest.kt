package com.pelrafen.an4.ui.multicam

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.Group
import com.pelrafen.model.Sorting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

/**
 * The camera list of the multicam screen as it loads from the server: search, the sort orders and
 * the manual order saved from the sort dialog.
 */
@RunWith(RobolectricTestRunner::class)
class MulticamListTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    private val MulticamModel.names get() = cameraItems.map { it.name }

    private fun MulticamModel.awaitNames(vararg names: String) {
        awaitMain { this.names == names.toList() }
    }

    @Test
    fun searchNarrowsTheListAndSortingOrdersIt() {
        val model = App.component.multicamViewModel()
        model.start()
        // By id (the default); the switched-off camera stays hidden.
        model.awaitNames("1. Entrance", "2. Parking", "3. Lobby")

        model.sortBy(Sorting.Cameras.Name)
        model.awaitNames("1. Entrance", "3. Lobby", "2. Parking")
        assertEquals(Sorting.Cameras.Name.ordinal, App.component.prefs().camerasSortingMethodIndex)

        model.startSearch()
        model.search("AR")
        model.awaitNames("2. Parking")
        model.finishSearch()
        model.awaitNames("1. Entrance", "3. Lobby", "2. Parking")

        model.changeShowDisactivatedCameras()
        model.awaitNames("1. Entrance", "3. Lobby", "2. Parking", "4. Warehouse")
    }

    /** The chooser offers each of the server's groups, and a group narrows the list to its cameras. */
    @Test
    fun eachGroupIsOfferedAndNarrowsTheListToItsCameras() {
        val model = App.component.multicamViewModel()
        model.start()
        model.awaitNames("1. Entrance", "2. Parking", "3. Lobby")
        val groups = { model.state.value!!.groups.filterIsInstance<Group>() }
        awaitMain { groups().isNotEmpty() }
        assertEquals(listOf("Indoor", "Outdoor", "Outdoor ➔ Parking"), groups().map { it.name })
        model.onGroupChosen(groups().first { it.name == "Indoor" })
        model.awaitNames("3. Lobby")
        model.onGroupChosen(groups().first { it.name == "Outdoor" })
        model.awaitNames("1. Entrance", "2. Parking")
    }

    @Test
    fun theSecondServerKindsCamerasAreListed() {
        // saved beside the first server, and made the current one
        useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1", id = 2L)
        val model = App.component.multicamViewModel()
        model.start()
        awaitMain { model.cameraItems.map { it.cameraId } == listOf("CAM:1", "CAM:2", "CAM:3") }
    }

    @Test
    fun manualOrderIsTheOneSavedInTheSortDialog() {
        val sort = App.component.sortViewModel()
        awaitMain { sort.items.size == 4 }
        // Lobby to the top, Entrance left out.
        sort.onMove(2, 0)
        sort.onChange(sort.items.first { it.name == "1. Entrance" }.id, false)
        sort.save()

        val model = App.component.multicamViewModel()
        model.start()
        model.awaitNames("1. Entrance", "2. Parking", "3. Lobby")
        model.sortBy(Sorting.Cameras.Manual)
        model.awaitNames("3. Lobby", "2. Parking")
    }

}
