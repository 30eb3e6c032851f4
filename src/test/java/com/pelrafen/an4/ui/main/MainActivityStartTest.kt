package com.pelrafen.an4.ui.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.freeComposeDispatcher
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.string
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.model.Server
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.StubServers

/**
 * The app starts as a phone starts it, App from the manifest and then the launcher activity,
 * and opens the first screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        // the back stack of an earlier test's activity
        App.backstack = null
        freeComposeDispatcher()
    }

    @After
    fun tearDown() {
        scenario?.close()
        StubServers.stopAll()
    }

    private fun topTarget(): NavTarget? = App.backstack?.elements?.value?.active?.interactionTarget


    @Test
    fun withNoSavedServerTheLoginScreenOpens() {
        scenario = ActivityScenario.launch(MainActivity::class.java)

        compose.waitUntil(10_000) { topTarget() is NavTarget.Login }
        // the first login can't go back, and the login screen hides the navigation menu
        assertEquals(NavTarget.Login(canGoBack = false), topTarget())
        compose.onNodeWithText(string(R.string.cameras)).assertDoesNotExist()
    }

    @Test
    fun withASavedServerItsStartScreenOpensWithTheMenuOfItsSettingsAndPermissions() {
        val server = StubServers.start(StubServers.Kind.AXXONNEXT)
        val component = App.component
        // the guard may use alerts but no macros
        val id = runBlocking(Dispatchers.IO) {
            component.db().servers().put(
                ConnectionEntity(
                    name = "Stand-in",
                    url = server.baseUrl.replace("http://", "http://guard:guard1@"),
                    origin = Server.Origin.LOCAL,
                    version = "",
                )
            )
        }
        component.prefs().serverId = id
        // the setting under which the menu follows the server's permissions
        component.prefs().usePermissions = true

        scenario = ActivityScenario.launch(MainActivity::class.java)

        // app_settings.json: the video-management server's first active screen is the camera list
        awaitMain(30_000) { topTarget() is NavTarget.Multicam }
        var model: MainModel? = null
        scenario!!.onActivity { model = ViewModelProvider(it)["x", MainModel::class.java] }
        val menu = model!!.menuItemsInNavbar.toList()
        assertEquals(
            listOf("cameras", "events", "alerts", "actions", NavTarget.Profile().route),
            menu.map { it.route }
        )
        assertEquals(
            mapOf("alerts" to true, "actions" to false),
            menu.filter { it.route == "alerts" || it.route == "actions" }.associate { it.route to it.access }
        )
        compose.onNodeWithText(string(R.string.alerts)).assertExists()
        assertTrue(topTarget()?.serverId == id)

        // the menu lies under the screen (portrait) and opens its items
        compose.onNodeWithText(string(R.string.events)).performClick()
        awaitMain { topTarget() is NavTarget.Events }
    }

    @Test
    fun afterEnoughStartsTheShellAsksForAReview() {
        // many starts, the first a month ago, and no review asked yet
        App.component.prefs().apply {
            appColdLaunch = 10
            appFirstLaunchTimeMs = System.currentTimeMillis() - 30 * 86_400_000L
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)

        // the prompt waits a moment, then asks the store for the review flow (with no store app
        // here the flow fails, and the prompt's card stays hidden)
        compose.mainClock.advanceTimeBy(6_000)
        awaitMain { ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg } }
    }
}
