package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.mutableStateOf
import com.pelrafen.an4.App
import com.pelrafen.an4.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings screens store each choice in Prefs at once; a change the running app can't take up
 * asks for a restart.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPrefsTest {

    @Test
    fun choicesAreStoredAndRestartBoundOnesAskForARestart() {
        val prefs = App.component.prefs()
        val restart = mutableStateOf(false)

        onMapSourceIndexChanged(prefs, 1)
        onShowVideoOnMapChanged(prefs, false)
        onShowImageInNotificationChanged(prefs, true)
        assertFalse(restart.value)

        onNotificationsPeriodIndexChanged(prefs, restart, 3)
        assertTrue(restart.value)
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
}
