/*
 * Tests AuditModel against the AXXONNEXT server that useStandIn starts. The model is initialised
 * with the saved server id and the interval is widened to the last 30 days. The first refresh
 * picks the first host. The test adds a type filter, reloads, checks that only that type remains
 * under a day header, and then removes the filter again.
 */
package com.pelrafen.an4.ui.audit

import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.ui.utils.events.ListItem
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.FilterInterval
import com.pelrafen.model.axxonnext.AuditEvent
import com.pelrafen.utils.ui.Loading
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers

@RunWith(RobolectricTestRunner::class)
class AuditModelTest {
    private var serverId = -1L

    @Before
    fun server() {
        serverId = useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
    }

    @After
    fun stop() = StubServers.stopAll()

    private fun AuditModel.load() {
        refresh()
        // Waits only for Progress to end, so an Error state would also return here.
        awaitMain { state.value?.loading !is Loading.Progress }
    }

    /**
     * Reads the event types of the single-event rows and skips the headers.
     */
    private val AuditModel.types
        get() = listItems.filterIsInstance<ListItem.Single<AuditEvent>>().map { it.item.eventType }

    @Test
    fun theTypeFilterKeepsOnlyTheChosenTypesOfTheFirstHost() {
        val model = App.component.auditModel()
        model.init(serverId)
        model.filterInterval = FilterInterval.LAST_30_DAYS
        // The first load picks the first host.
        model.refresh()
        // The host is chosen asynchronously during the first load, so the wait needs a non-empty
        // host as well as finished loading.
        awaitMain { model.host.isNotEmpty() && model.state.value?.loading !is Loading.Progress }
        assertEquals("NODE1", model.stateAudit.value!!.currentHost)

        model.load()
        assertTrue(model.types.containsAll(listOf(15, 34)))

        model.addFilterEventType(AuditEventType.AE_GENERAL_SETUP)
        // hasChanges is set by the filter change itself, before any reload.
        assertTrue(model.state.value!!.hasChanges)
        model.load()
        // Only the chosen type's events remain.
        assertEquals(listOf(34), model.types)
        // One day header above the event.
        assertTrue(model.listItems.first() is ListItem.Header)

        model.delFilterEventType(AuditEventType.AE_GENERAL_SETUP)
        // Removing the only chosen type leaves the filter empty.
        assertTrue(model.stateAudit.value!!.types.isEmpty())
    }
}
