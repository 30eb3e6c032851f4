/*
 * Tests ActionsModel against the AXXONNEXT server that useStandIn starts with root credentials
 * before each test; the server is stopped after each test. The reload helper refreshes and runs
 * the main looper until loading succeeds. The tests cover the two mutually exclusive list filters,
 * search, and a marked macro that is saved per server and listed first.
 */
package com.pelrafen.an4.ui.actions

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Dispatchers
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

@RunWith(RobolectricTestRunner::class)
class ActionsModelTest {
    /**
     * The saved connection's id, used to read the features stored for that server.
     */
    private var serverId = -1L

    @Before
    fun server() {
        serverId = useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    private fun ActionsModel.reload() {
        refresh()
        // refresh completes asynchronously, so the main looper must run until the load state
        // reaches Success.
        awaitMain { stateLoading.value is Loading.Success }
    }

    /**
     * Throws if state has not been loaded yet; it is used only after a load.
     */
    private val ActionsModel.names get() = state.value!!.actions.map { it.name }

    @Test
    fun filtersPickTheMacrosAndSearchNarrowsThem() {
        val model = App.component.actionsModel()
        model.reload()
        // Only user-defined macros at first: neither the scheduled nor the disabled one.
        assertEquals(
            listOf("Alarm at the entrance", "Arm all cameras", "Arm the car park", "Disarm all cameras"),
            model.names
        )
        assertTrue(model.state.value!!.showActionFilters)

        // The two filters exclude each other.
        model.setOnlyAddedToMenu(true)
        awaitMain { model.stateLoading.value is Loading.Success }
        assertFalse(model.state.value!!.onlyUserDefined)
        assertEquals(
            listOf("Alarm at the entrance", "Arm all cameras", "Disarm all cameras", "Night round"),
            model.names
        )

        // "DISARM" matches "Disarm all cameras", so the search ignores case. The result is
        // asserted without waiting.
        model.search("DISARM")
        assertEquals(listOf("Disarm all cameras"), model.names)
        // An empty query restores all four macros of the current filter.
        model.search("")
        assertEquals(4, model.names.size)
    }

    @Test
    fun aMarkedMacroIsSavedAndListedFirstUntilUnmarked() {
        val model = App.component.actionsModel()
        model.reload()
        model.mark("macro-disarm-all")
        assertEquals(listOf("macro-disarm-all"), model.state.value!!.actionMarkedIds)
        // The mark is saved off the main thread, so this polls the stored features on IO until
        // they hold the id.
        awaitMain {
            runBlocking(Dispatchers.IO) { App.component.features().get(serverId).actionMarkedIds } ==
                listOf("macro-disarm-all")
        }

        // A new model reads the saved mark, so "Disarm all cameras" comes first even though other
        // names sort before it.
        val next = App.component.actionsModel()
        next.reload()
        assertEquals("Disarm all cameras", next.names.first())

        // Marking the same id again removes the mark.
        next.mark("macro-disarm-all")
        assertTrue(next.state.value!!.actionMarkedIds.isEmpty())
    }
}
