/*
 * Checks the floor-plan model against the INTELLECT stub server. One test drives the model from
 * App.component directly. One drives it through MainActivity's plan screen. The last checks that
 * an event's detail model offers the plan action. Assertions run only after awaitMain or
 * compose.awaitScreen has seen a condition on the model's state hold, so the model's asynchronous
 * loads have landed first.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.event.Action
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.main.onNavItemClick
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class PlanModelTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun server() {
        useStandIn(StubServers.Kind.INTELLECT, "admin", "stubadmin1")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun floorObjectsShowTheServersStatesAndAnActionChangesOne() {
        // The model comes straight from the app's component, with no activity or composition.
        // Called with an empty string, init is expected to end on the Office plan's Ground floor.
        val model = App.component.planModel()
        val state = { model.state.value!! }
        model.init("")
        // States, map items and the floor image are awaited together, so none of the assertions
        // below reads a partly loaded state.
        awaitMain { state().states.isNotEmpty() && state().items.isNotEmpty() && state().floorImage != null }
        assertEquals("Office", state().currentPlan?.name)
        assertEquals("Ground floor", state().currentFloor?.name)
        assertEquals(
            setOf("CAM:1", "CAM:2", "GRAY:1", "GRELE:1", "MACRO:3"),
            state().items.map { it.point.id }.toSet()
        )
        assertEquals("disarmed", state().states["GRAY:1"])
        // a state that holds another state's name gets its own icon
        val icon = { id: String, objectState: String -> imageResIdByItemId(mapOf(id to objectState), id) }
        assertEquals(R.drawable.web2_gray_disconnected, icon("GRAY:1", "disconnected"))
        assertEquals(R.drawable.web2_grele_disconnected, icon("GRELE:1", "disconnected"))
        assertEquals(R.drawable.web2_orion_pro_zone_disarmed, icon("ORION_PRO_ZONE_S2000_KDL_5", "disarmed"))

        // A camera plays its video and opens no action menu.
        model.onMapItemClick("CAM:1")
        // A camera click sets liveCameraId while showActions stays false. onMapClick then resets
        // liveCameraId to the empty string.
        awaitMain { state().liveCameraId == "CAM:1" && state().actions.isNotEmpty() }
        assertFalse(state().showActions)
        model.onMapClick()
        assertEquals("", state().liveCameraId)

        model.onMapItemClick("GRAY:1")
        awaitMain { state().showActions }
        assertEquals(listOf("Arm", "Disarm", "Restore"), state().actions.map { it.name })

        // Arm has to go through the server. The wait ends only once the states report armed for
        // GRAY:1, after which the execution is Success and the sheet is closed.
        model.executeAction(state().actions.first { it.name == "Arm" })
        awaitMain { state().states["GRAY:1"] == "armed" }
        assertTrue(state().actionExecution is Loading.Success)
        assertFalse(state().showActions)
    }

    @Test
    fun anObjectsActionSheetStaysOpenWhenTheStatesRefresh() {
        // With App.backstack cleared, the Multicam wait can pass only on the backstack that the
        // newly launched activity sets.
        App.backstack = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        awaitMain { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Multicam }
        scenario.onActivity { onNavItemClick(NavTarget.Plan()) }
        compose.awaitScreen { shown("Door sensor") }
        lateinit var model: PlanModel
        // The activity-scoped PlanModel is the instance the plan screen shows, so calls on it
        // change the screen.
        scenario.onActivity { model = ViewModelProvider(it)[PlanModel::class.java] }

        // as a tap on the sensor's marker
        model.onMapItemClick("GRAY:1")
        compose.awaitScreen { shown("Restore") }
        val opened = model.state.value
        // the automatic refresh of the objects' states (every 15 s)
        compose.awaitScreen(40_000) { model.state.value != opened && model.state.value?.loading is Loading.Success }
        var frames = 0
        // Twenty further condition checks give the screen time to recompose after the refresh
        // before the sheet is checked.
        compose.awaitScreen { ++frames == 20 }
        assertTrue(model.state.value!!.showActions && shown("Restore"))
        scenario.close()
    }

    @Test
    fun anEventsDetailOffersTheServersFloorPlan() {
        // Asks the first client for up to 10 detector events from the last 86 400 000 ms (24 h).
        // first throws if none of them is from CAM:1.
        val client = runBlocking { App.component.clientProvider().getLast().first() }
        val now = System.currentTimeMillis()
        val event = runBlocking { client.events().detectors(now - 86_400_000, now, count = 10, videoSourceId = "") }
            .first { it.cameraId() == "CAM:1" }
        val model = App.component.eventItemModel()
        model.init(event, Appearance.FEED)
        awaitMain { model.state.value!!.actions.contains(Action.Plan) }
    }

    /**
     * Passing false lets the lookup return an empty list while no composition root exists, so
     * shown can be polled before a screen appears.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes(false).isNotEmpty()
}
