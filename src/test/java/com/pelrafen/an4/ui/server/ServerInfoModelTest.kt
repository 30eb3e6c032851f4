/*
 * Checks the server info model against the AXXONNEXT stub server. start loads host names, version,
 * license serial and camera counts into state. startHosts then fills hostsState with details for
 * each host. A second test pushes the hosts screen's nav target inside MainActivity and checks
 * that its back icon returns to Multicam.
 */
package com.pelrafen.an4.ui.server

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.bumble.appyx.components.backstack.operation.push
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.string
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class ServerInfoModelTest {
    private var serverId = -1L

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun server() {
        serverId = useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    @Test
    fun theServerInfoAndItsHostsReachTheState() {
        val model = App.component.serverInfoModel()
        model.start(serverId)
        // The wait needs all four fields to be filled, so no assertion below reads a half-loaded
        // state.
        awaitMain {
            model.state.value!!.let {
                it.hostNames.isNotEmpty() && it.version.isNotEmpty() &&
                    it.licenseSerialNumber.isNotEmpty() && it.numberOfCameras > 0
            }
        }
        val state = model.state.value!!
        assertEquals(listOf("NODE1", "NODE2"), state.hostNames)
        assertTrue(state.version, state.version.endsWith("4.7.1.0"))
        assertTrue(state.isAxxonNext)
        assertEquals("SN-0001-0042", state.licenseSerialNumber)
        // Four cameras; Warehouse is disabled.
        assertEquals(4, state.numberOfCameras)
        assertEquals(1, state.numberOfDisconnectedCameras)

        // The hosts screen is opened from the info screen once the host names are in.
        model.startHosts()
        // hostsState is kept apart from state. Waiting for two hosts ensures both nodes' details
        // are in before hostname is read.
        awaitMain { model.hostsState.value!!.hosts.size == 2 }
        val hosts = model.hostsState.value!!
        assertEquals(listOf("NODE1", "NODE2"), hosts.hostNames)
        assertEquals(setOf("NODE1", "NODE2"), hosts.hosts.map { it.nodeName }.toSet())
        assertEquals("node2.site.local", hosts.hosts.first { it.nodeName == "NODE2" }.platformInfo?.hostname)
        model.free()
    }

    @Test
    fun theHostsScreenShowsItsTitleAndItsArrowGoesBack() {
        // With the backstack cleared, the Multicam waits can pass only on the backstack of the
        // newly launched activity.
        App.backstack = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.awaitScreen { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Multicam }
        // as the server info screen's hosts tile opens it
        scenario.onActivity { App.backstack!!.push(NavTarget.HostsInformation(serverId = serverId)) }
        // The title and the back icon are awaited separately, so the click below has a node to
        // hit.
        compose.awaitScreen { compose.onAllNodesWithText(string(R.string.hosts_title)).fetchSemanticsNodes().isNotEmpty() }
        compose.awaitScreen { compose.onAllNodesWithContentDescription("backIcon").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("backIcon").performClick()
        // The back click is expected to pop HostsInformation and make Multicam active again.
        compose.awaitScreen { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Multicam }
        scenario.close()
    }
}
