package com.pelrafen.an4.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.utils.players.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun valuesSurviveANewInstance() {
        testPrefs(context).apply {
            serverId = 42L
            tvMode = true
            cloudUrl = "https://cloud.test/"
            ptzCursorSpeed = 0.25f
            multicamLiveLimitCount = 3
        }
        val again = testPrefs(context)
        assertEquals(42L, again.serverId)
        assertTrue(again.tvMode)
        assertEquals("https://cloud.test/", again.cloudUrl)
        assertEquals(0.25f, again.ptzCursorSpeed)
        assertEquals(3, again.multicamLiveLimitCount)
    }

    @Test
    fun initDefaultsStoresOnlyTheMissingKeys() {
        val prefs = testPrefs(context, "defaults")
        prefs.columns = 6
        val stored = context.getSharedPreferences("defaults", Context.MODE_PRIVATE)
        assertFalse(stored.contains("serverId"))

        prefs.initDefaults()

        assertEquals(6, stored.getInt("columns", 0))
        assertEquals(-1L, stored.getLong("serverId", 0))
        assertEquals(Player.Method.MP4_HTTP.name, stored.getString("playMethodName", null))
        assertEquals(15 * 1024 * 1024, stored.getInt("multicamLiveLimitBitrate", 0))
    }
}
