/*
 * Tests the shared DependencyManager object through its fill, put and get calls and its
 * refreshFlow. Filling from a dashboard records each widget's dependencies. A pick in a master
 * widget rewrites the clauses of the widgets that depend on it and emits their ids. A clause list
 * put for a widget that owns a dialog is read back by that dialog's widgets. Each test first calls
 * fill on its own dashboard.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Dependency
import com.pelrafen.model.cloud.dashboards.Visualization
import com.pelrafen.model.cloud.dashboards.Widget
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * How a row picked in one dashboard widget filters the widgets that depend on it.
 */
class DependencyManagerTest {

    @Test
    fun aPickInTheMasterRewritesTheSlavesClauseAndAsksItToRefresh() = runBlocking {
        // The slave depends on widget m through the field camera.
        val slave = Widget(id = "s", dependOn = listOf(Dependency(id = "m", field = "camera")))
        DependencyManager.fill(Dashboard(widgets = listOf(Widget(id = "m"), slave)))
        // Before any pick, the slave's clause has the camera field and the eq op but no value.
        assertEquals(listOf(Clause(field = "camera", op = "eq")), DependencyManager.get("s"))

        // It is started undispatched so that first() is already collecting when put runs. With the
        // default start, runBlocking's single thread would reach it only after put.
        val refreshed = async(start = CoroutineStart.UNDISPATCHED) { DependencyManager.refreshFlow.first() }
        // put hands each dependent's field name to the builder. Here that name is camera, so the
        // slave's clause becomes camera eq with the value 7.
        DependencyManager.put("m") { field -> Clause(field = field, op = "eq", value = listOf("7")) }

        assertEquals("s", refreshed.await())
        assertEquals(listOf(Clause(field = "camera", op = "eq", value = listOf("7"))), DependencyManager.get("s"))
        // A widget nobody depends on changes nothing.
        DependencyManager.put("s") { Clause(field = it, value = listOf("x")) }
        // Only s depends on m, and no widget depends on s, so putting on s leaves s's own clause
        // at 7.
        assertEquals(listOf("7"), DependencyManager.get("s").single().value)
    }

    @Test
    fun aClickOpeningADialogHandsItsClausesToTheDialogWidgetsOnlyUntilTheNextClick() {
        // Widget d sits inside the parent's dialog dashboard, not in the top-level widget list.
        val parent = Widget(id = "p", visualization = Visualization(dialog = Dashboard(widgets = listOf(Widget(id = "d")))))
        DependencyManager.fill(Dashboard(widgets = listOf(parent)))
        val first = Clause(field = "camera", op = "eq", value = listOf("1"))
        val second = Clause(field = "server", op = "eq", value = listOf("2"))

        DependencyManager.put(parent, listOf(first))
        assertEquals(listOf(first), DependencyManager.get("d"))
        // The second put replaces the first, so d ends up holding only the second clause.
        DependencyManager.put(parent, listOf(second))
        assertEquals(listOf(second), DependencyManager.get("d"))
    }
}
