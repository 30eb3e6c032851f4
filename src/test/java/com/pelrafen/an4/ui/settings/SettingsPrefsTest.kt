/*
 * Tests the settings change handlers and two settings screens against the app's Prefs. The first
 * test calls the handlers directly. It then builds a fresh Prefs over the same preferences and
 * analytics to read what was persisted. The other two tests render PrefsConnectionView and
 * PrefsDebugView through showContent and click through their dialogs.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.showContent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Settings screens store each choice in Prefs at once; a change the running app can't take up
 * asks for a restart.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPrefsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun choicesAreStoredAndRestartBoundOnesAskForARestart() {
        val prefs = App.component.prefs()
        // The flag passed to the restart-bound handlers. The three calls above take no flag, so it
        // is still false after them.
        val restart = mutableStateOf(false)

        onMapSourceIndexChanged(prefs, 1)
        onShowVideoOnMapChanged(prefs, false)
        onShowImageInNotificationChanged(prefs, true)
        assertFalse(restart.value)

        onNotificationsPeriodIndexChanged(prefs, restart, 3)
        assertTrue(restart.value)
        // Reset here, so the token-auth handler has to raise the flag by itself.
        restart.value = false
        onTokenAuthChanged(prefs, restart, true)
        assertTrue(restart.value)

        // What a new start of the app reads.
        val stored = Prefs(prefs.preferences, prefs.analytics)
        assertEquals(1, stored.mapSourceIndex)
        assertFalse(stored.showVideoOnMap)
        assertTrue(stored.showImageInNotification)
        assertEquals(3, stored.notificationsPeriodIndex)
        assertTrue(stored.useTokenAuthForDirectConnection)
    }

    /** A text setting's input dialog (the connection settings' cloud address): OK stores, Cancel keeps. */
    @Test
    fun aTextSettingIsStoredOnOkAndKeptOnCancel() {
        val prefs = App.component.prefs()
        // The value Cancel must leave in place.
        val before = prefs.cloudUrl
        val context = RuntimeEnvironment.getApplication()
        showContent { PrefsConnectionView(rememberNavController()) }.use {
            val title = context.getString(R.string.title_cloud_server_url)
            // Cancel runs first and must keep before. The second pass types the same address and
            // presses OK, after which cloudUrl must equal that address.
            for ((button, stored) in listOf(android.R.string.cancel to before, android.R.string.ok to "http://cloud.test/")) {
                compose.onNodeWithText(title).performClick()
                // onNode needs exactly one match, so the dialog must show a single text field.
                compose.onNode(hasSetTextAction()).performTextReplacement("http://cloud.test/")
                compose.onNodeWithText(context.getString(button)).performClick()
                assertEquals(stored, prefs.cloudUrl)
            }
        }
    }

    /** The debug settings' share list opens in a dialog that lists the log files. */
    @Test
    fun theLogFilesToShareAreListed() {
        val context = RuntimeEnvironment.getApplication()
        // Creates logs/log-1.txt in the cache folder before the screen opens, so the share dialog
        // has a file to list.
        File(context.cacheDir, "logs").apply { mkdirs() }.resolve("log-1.txt").writeText("one\ntwo\n")
        showContent { PrefsDebugView(rememberNavController()) }.use {
            // The entry is scrolled into view first, because a click on a node outside the visible
            // list would not reach it.
            compose.onNodeWithText(context.getString(R.string.share_log_file)).performScrollTo().performClick()
            compose.onNodeWithText("log-1", substring = true).assertExists()
        }
    }
}
