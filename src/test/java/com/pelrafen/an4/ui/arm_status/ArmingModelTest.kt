/*
 * Tests ArmingModel against the AXXONNEXT server that useStandIn starts before each test. loaded()
 * builds a new model, refreshes it and waits for Success. One test checks the group-then-camera
 * row order and the armed states read from the server. The other switches a camera and a group and
 * checks the rows and a fresh reload.
 */
package com.pelrafen.an4.ui.arm_status

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.ArmState
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class ArmingModelTest {

    @Before
    fun server() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    /**
     * Each call creates and loads its own model, so a later call shows only what the server kept.
     */
    private fun loaded() = App.component.armingModel().apply {
        refresh()
        awaitMain { state.value?.loading is Loading.Success }
    }

    /**
     * Picks the first camera row whose name contains the given text.
     */
    private fun ArmingModel.camera(name: String) =
        items.first { it.type == ListItem.Type.Camera && name in it.name }

    @Test
    fun camerasFollowTheirGroupsWithTheServersArmStates() {
        val model = loaded()
        var group: ListItem? = null
        // Rows are flat: each group row is followed by its cameras, and each camera's groupId must
        // match the last group seen. A camera before any group would be compared with null.
        model.items.forEach {
            if (it.type == ListItem.Type.Group) group = it else assertEquals(group?.id, it.groupId)
        }
        // Warehouse is disabled, so it has no row.
        assertFalse(model.items.any { "Warehouse" in it.name })
        assertEquals(ArmState.ARMED, model.camera("Entrance").armState)
        assertEquals(ArmState.DISARMED, model.camera("Parking").armState)
    }

    @Test
    fun aCameraOrAGroupSwitchReachesTheServerAndItsRows() {
        val model = loaded()

        // Already armed: nothing is sent and the row stays idle.
        val entrance = model.camera("Entrance")
        // The camera is already ARMED, so the row should stay Idle.
        model.setCameraArmState(entrance, ArmState.ARMED)
        // A condition that is already true still runs the main looper once, so queued work settles
        // before the check.
        awaitMain { true }
        assertEquals(Loading.Idle, model.items.first { it.id == entrance.id }.loading)

        // A camera in two groups is updated in both rows.
        val parking = model.camera("Parking")
        // Parking sits in two groups, so two rows share its id, and the wait covers every one of
        // them.
        model.setCameraArmState(parking, ArmState.ARMED)
        awaitMain {
            model.items.filter { it.id == parking.id }
                .all { it.armState == ArmState.ARMED && it.loading is Loading.Success }
        }

        val lobby = model.camera("Lobby")
        // The group row is found through the camera's groupId.
        val indoor = model.items.first { it.id == lobby.groupId }
        model.setGroupArmState(indoor, ArmState.DISARMED)
        awaitMain { model.items.first { it.id == indoor.id }.loading is Loading.Success }
        assertEquals(ArmState.DISARMED, model.camera("Lobby").armState)

        // A fresh model reads from the server, which shows that both changes were kept there.
        val reloaded = loaded()
        assertEquals(ArmState.ARMED, reloaded.camera("Parking").armState)
        assertEquals(ArmState.DISARMED, reloaded.camera("Lobby").armState)
    }
}
