package com.pelrafen.an4.ui.alerts

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.startShell
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer

/**
 * The alerts list against the video-management stand-in, its last hours and the alerts raised
 * while it is shown.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsModelTest {

    private lateinit var server: AxxonNextServer
    private var shell: MainModel? = null

    @Before
    fun connect() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
        server = StubServers.running(StubServers.Kind.AXXONNEXT) as AxxonNextServer
    }

    @After
    fun disconnect() {
        shell?.onLifecycleStop()
        StubServers.stopAll()
    }

    @Test
    fun reviewedAlertsComeBeforeOpenOnesAndARaisedAlertJoinsTheListOnce() {
        // The shell keeps the events websocket open; the list follows the alerts it brings.
        shell = startShell()
        // connected before the screen opens, as at the app's start
        awaitMain { server.state.sinks.isNotEmpty() }
        val model = App.component.alertsModel()
        // as the alerts screen drives it
        model.onLifecycleStart()
        model.init()
        model.refresh()
        awaitMain { model.state.value?.loading is Loading.Success && model.alerts.size >= 3 }
        val closed = model.alerts.map { it.state().isClosed() }
        assertEquals(closed.sortedDescending(), closed)

        // a detector of the armed entrance raises an alert
        val fired = server.fireEvent("Entrance")
        val raised = server.state.alerts.values.single { it.event?.id == fired.id }.id
        awaitMain { model.alerts.any { it.id() == raised } }
        assertEquals(model.alerts.size, model.alerts.map { it.id() }.distinct().size)
        model.onLifecycleStop()
    }
}
