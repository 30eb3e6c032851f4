package com.pelrafen.an4.utils.app_settings

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.testPrefs
import com.pelrafen.api.common.ClientBuilder
import com.pelrafen.api.common.CloudClientBuilder
import com.pelrafen.api.common.HttpCacheFactory
import com.pelrafen.model.Server
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeaturesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, RoomDB::class.java).allowMainThreadQueries().build()
    private val prefs = testPrefs(context)
    private val features = Features(
        context, prefs, db.serverSetings(),
        ClientProvider(prefs, ClientBuilder(), db, HttpCacheFactory(context.cacheDir), CloudClientBuilder().withUrl("http://127.0.0.1:9/").build())
    )

    private fun server(id: Long, version: String, origin: Server.Origin = Server.Origin.LOCAL) =
        Server(id, "http://127.0.0.1:9/".toHttpUrl(), "", origin).apply { this.version = version }

    @After
    fun close() = db.close()

    @Test
    fun screenSetsFollowTheServerKind() {
        val next = server(1, "AxxonNext 4.6.0")
        assertEquals(listOf("cameras", "events", "alerts", "actions"), features.getDefaultScreens(next).visible)
        assertEquals("settings", features.getDefaultScreens(next).cut.last())
        assertTrue("plan" in features.getDefaultScreens(server(2, "Intellect 4.11")).visible)
        assertTrue("dashboards" in features.getDefaultScreens(server(3, "AxxonNext 4.6.0", Server.Origin.CLOUD)).visible)
        // the TV set wins over the server's own
        assertEquals(listOf("cameras", "events", "settings"), features.getDefaultScreens(next, isTV = true).asList())
        assertEquals(Screens(), features.getDefaultScreens(server(4, "")))

        assertEquals(listOf("Video server"), features.versionNames().axxonnext)
        assertEquals(listOf("Security server"), features.versionNames().intellect)
        assertTrue(features.canLoginToCloudWith(Features.CONNECT_CLOUD))
        assertTrue(features.hasFeature("playmarket"))
        assertFalse(features.hasFeature("missing"))
    }

    @Test
    fun newServerSettingsAreStoredFromTheDefaults() = runBlocking {
        prefs.tvMode = true
        val intl = server(5, "Intellect 4.11")
        features.initNewServerSettings(intl)

        val stored = features[5]
        assertEquals(listOf("cameras", "events"), stored.featuresVisible)
        assertEquals(listOf("settings"), stored.featuresCut)

        assertEquals("", features[5, "cam"].liveStreamId)
        features.put(features[5, "cam"].copy(liveStreamId = "cam:1"))
        assertEquals("cam:1", features[5, "cam"].liveStreamId)

        features.remove(5)
        assertNull(db.serverSetings().get(5))
    }
}
