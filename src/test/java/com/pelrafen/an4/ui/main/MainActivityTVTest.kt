package com.pelrafen.an4.ui.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.freeComposeDispatcher
import com.pelrafen.an4.string
import com.pelrafen.an4.ui.login.ConnectionData
import com.pelrafen.an4.ui.login.LoginModel
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.connectToInternet
import com.pelrafen.model.Server
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServers

/**
 * Receiving a connection sent to a TV: the TV app (MainActivityTV) starts on a television with nothing saved, takes a
 * connection sent from a phone, and shows the server's screens in its side menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MainActivityTVTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = StubServers.stopAll()


    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun topTarget(): NavTarget? = App.backstack?.elements?.value?.active?.interactionTarget

    /** What the TV's connection server answers on [path], or null while it doesn't listen. */
    private fun tv(path: String, body: String? = null): String? = try {
        (URL("http://127.0.0.1:${LoginModel.TV_PORT + 1}$path").openConnection() as HttpURLConnection).run {
            if (body != null) {
                doOutput = true
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(body.toByteArray()) }
            }
            inputStream.use { String(it.readBytes()) }
        }
    } catch (e: java.io.IOException) {
        null
    }

    private fun launch() = ActivityScenario.launch(MainActivityTV::class.java).also {
        compose.awaitScreen { App.backstack != null }
    }

    @Test
    fun theTvLogsInWithAConnectionSentFromAPhoneAndOpensItsScreens() {
        val server = StubServers.start(StubServers.Kind.AXXONNEXT)
        // a television on a network
        connectToInternet()
        App.backstack = null
        freeComposeDispatcher()
        launch().use {
            compose.awaitScreen { topTarget() is NavTarget.Login && shows(string(R.string.login_from_other_device)) }
            compose.onAllNodesWithText(string(R.string.login_from_other_device)).onFirst().performClick()
            compose.awaitScreen { tv("/ping") != null }
            // the phone posts its current connection, as its profile sends it
            val phone = ConnectionEntity(
                name = "", url = server.baseUrl.replace("://", "://operator:operator1@"),
                origin = Server.Origin.LOCAL, version = "",
            )
            tv("/connection", Gson().toJson(ConnectionData(local = phone)))

            // the side menu: app_settings.json's "tv" screens, cameras and events, beside the profile
            compose.awaitScreen { topTarget() is NavTarget.Profile && shows(string(R.string.cameras)) && shows(string(R.string.events)) }
            compose.onAllNodesWithText(string(R.string.cameras)).onFirst().performClick()
            compose.awaitScreen { topTarget() is NavTarget.Multicam && shows("1. Entrance") }
            compose.onAllNodesWithText(string(R.string.events)).onFirst().performClick()
            // the first of the stand-in's events, recorded or live, come from the entrance
            compose.awaitScreen(40_000) { topTarget() is NavTarget.Events && shows("Entrance") }
        }
        // a new launch opens straight into the saved server
        App.backstack = null
        launch().use {
            compose.awaitScreen { topTarget() is NavTarget.Multicam && shows(string(R.string.cameras)) }
        }
    }
}
