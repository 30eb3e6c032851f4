/*
 * Builds DashboardModel directly, giving it a proxied cloud client, a fields cache seeded with a
 * camera dictionary, two empty caches and Analytics. Before each test, Firebase is set up if it is
 * not already, then the model is initialised for "d1" and the main looper is drained. Each test
 * calls the model's setters, then calls idle so that updates posted to the main looper land before
 * state is read. Widget "a" follows the common filter and widget "b" ignores it; the tests check
 * that period and clause changes reach only "a".
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pelrafen.an4.utils.cache.MemoryCache
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.util.Cache
import com.pelrafen.model.cloud.dashboards.Clause
import com.pelrafen.model.cloud.dashboards.CommonFilterValue
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.Filter
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Query
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.Analytics
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The dashboard screen's common filter: the period choice and the clauses it builds into the
 * widgets' queries, with the dashboard, its periods and field translations from a cloud in memory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardModelTest {

    /**
     * Widget "a" starts with period "today", which becomes the chosen period; widget "b" sets
     * ignoreCommonFilter and has no period of its own.
     */
    private val dashboard = Dashboard(
        id = "d1",
        title = "Sales",
        widgets = listOf(
            Widget(id = "a", query = Query(filter = Filter(period = Period(type = "today")))),
            Widget(id = "b", query = Query(filter = Filter()), ignoreCommonFilter = true),
        ),
        commonFilter = true,
        commonFilterValue = CommonFilterValue(periods = listOf("today", "week")),
    )
    /**
     * The camera dictionary holds two entries, and that count is where the field's valuesSount of
     * "2" comes from.
     */
    private val fields = MemoryCache<Map<String, String>>().apply { put("camera", mapOf("1" to "Hall", "2" to "Yard")) }
    private lateinit var model: DashboardModel

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // FirebaseApp throws if a default app is initialised twice in one process, so the check
        // lets every test run this method safely.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build()
            )
        }
        model = DashboardModel(client(), fields, MemoryCache(), MemoryCache(), Analytics())
        model.init("d1")
        // Draining the main looper lets the model finish loading the dashboard before any test
        // reads state.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The getter reads the model's state afresh on each access, and `!!` fails the test if no
     * state has been published.
     */
    private val state get() = model.state.value!!

    @Test
    fun periodsAreTheDashboardsOwnAndTheChosenOneReachesTheWidgetsThatFollowTheFilter() {
        assertEquals("Sales", state.title)
        assertEquals(listOf("today", "week"), state.filterPeriodsToChoose.map { it.type })
        // The first widget's period is the one shown as chosen.
        assertEquals("today", state.filterPeriod.type)

        // Index 1 is "week". Widget "a" takes it, while widget "b" keeps the null period from its
        // empty Filter().
        model.setFilterPeriod(state.filterPeriodsToChoose[1]); idle()
        assertEquals("week", state.widgets[0].query.filter!!.period!!.type)
        assertNull(state.widgets[1].query.filter!!.period)

        // A custom start is kept as UTC time with milliseconds for the query.
        model.setFilterTimeFrom(0L)
        // A start time of 0 ms becomes "1970-01-01T00:00:00.000Z": UTC, with milliseconds.
        assertEquals("1970-01-01T00:00:00.000Z", state.filterPeriod.from)
    }

    @Test
    fun aCompleteClauseGoesToTheWidgetsThatFollowTheFilterAndLeavesThemWhenRemoved() {
        model.requestFilterDialog(); idle()
        assertTrue(state.showDialogAddFilter)
        // Fields come grouped under their tables' header; json fields are never offered.
        assertEquals(listOf("events" to true, "Camera" to false), state.filterFieldsToChoose.map { it.translation to it.isHeader })
        val camera = state.filterFieldsToChoose[1]
        assertEquals("2", camera.valuesSount)

        model.setFilterField(camera); idle()
        model.setFilterOperation("in")
        // add = false replaces the chosen values and add = true appends to them, so the result is
        // ["1", "2"].
        model.setFilterValue("1", add = false)
        model.setFilterValue("2", add = true)
        model.addFilterClause(); idle()

        val clause = Clause(field = "camera", op = "in", value = listOf("1", "2"), fieldTranslation = "Camera")
        assertEquals(listOf(clause), state.filterClauses.toList())
        assertEquals(listOf(clause), state.widgets[0].query.filter!!.clauses!!.toList())
        assertTrue(state.widgets[1].query.filter!!.clauses!!.isEmpty())
        // Adding a clause resets the chosen field to an empty string.
        assertEquals("", state.filterField)

        // Without a value there is no clause to add.
        model.setFilterField(camera); idle()
        model.setFilterOperation("eq")
        // Removing the only value leaves no value at all, so the addFilterClause call below adds
        // nothing and the count stays at 1.
        model.removeFilterValue(state.filterValue!!.single())
        model.addFilterClause(); idle()
        assertEquals(1, state.filterClauses.size)

        // Removing the clause also takes it out of widget "a"'s query.
        model.removeFilterClause(state.filterClauses.single()); idle()
        assertTrue(state.filterClauses.isEmpty())
        assertTrue(state.widgets[0].query.filter!!.clauses!!.isEmpty())
    }

    private fun client(): IAxxonCloudClient {
        val dashboards = object : IAxxonCloudClient.Dashboards by unused() {
            // Each call returns a new Dashboard with copied Widget objects, so a reload starts
            // from the test's original widgets.
            override suspend fun dashboard(id: String) = dashboard.copy(widgets = dashboard.widgets.map { it.copy() })
            // The cloud offers "month" as well, but the first test expects only the dashboard's
            // own two periods to be offered.
            override suspend fun timeperiods(lang: String, cache: Cache<List<Period>>) =
                listOf(Period("today", "Today"), Period("week", "Week"), Period("month", "Month"))
            override suspend fun translations(lang: String, cache: Cache<List<Translation>>) = listOf(
                Translation("camera", "Camera", Translation.Descriptor("dictionary", listOf("events"))),
                Translation("raw", "Raw", Translation.Descriptor("json", listOf("events"))),
            )
        }
        // Every client call other than dashboards() returns null.
        return Proxy.newProxyInstance(IAxxonCloudClient::class.java.classLoader, arrayOf(IAxxonCloudClient::class.java)) { _, method, _ ->
            if (method.name == "dashboards") dashboards else null
        } as IAxxonCloudClient
    }

    /**
     * Delegating to unused() makes any Dashboards member that is not overridden throw
     * UnsupportedOperationException with the method's name, so an unexpected call fails the test.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T
}
