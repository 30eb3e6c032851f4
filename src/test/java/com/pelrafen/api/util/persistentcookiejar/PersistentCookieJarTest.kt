package com.pelrafen.api.util.persistentcookiejar

import androidx.test.core.app.ApplicationProvider
import com.pelrafen.api.util.persistentcookiejar.cache.SetCookieCache
import com.pelrafen.api.util.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersistentCookieJarTest {
    private val url = "http://127.0.0.1:8000/web/".toHttpUrl()

    private fun newJar() = PersistentCookieJar(
        SetCookieCache(),
        SharedPrefsCookiePersistor(ApplicationProvider.getApplicationContext<android.content.Context>())
    )

    private fun cookie(header: String) = Cookie.parse(url, header)!!

    @Test
    fun persistentCookiesOutliveTheJarSessionCookiesDoNot() {
        newJar().saveFromResponse(
            url, listOf(cookie("sid=1; Max-Age=3600; Path=/"), cookie("tmp=2; Path=/"))
        )
        val restored = newJar().loadForRequest(url)
        assertEquals(listOf("sid=1"), restored.map { "${it.name}=${it.value}" })
    }

    @Test
    fun aNewValueReplacesTheOldAndExpiredOnesAreDropped() {
        val jar = newJar()
        jar.saveFromResponse(url, listOf(cookie("sid=1; Max-Age=3600; Path=/")))
        jar.saveFromResponse(url, listOf(cookie("sid=2; Max-Age=3600; Path=/")))
        assertEquals(listOf("2"), jar.loadForRequest(url).map { it.value })
        jar.saveFromResponse(url, listOf(cookie("sid=3; Max-Age=0; Path=/")))
        assertEquals(emptyList<Cookie>(), jar.loadForRequest(url))
        assertEquals(emptyList<Cookie>(), newJar().loadForRequest(url))
    }

    @Test
    fun clearForgetsEverything() {
        val jar = newJar()
        jar.saveFromResponse(url, listOf(cookie("sid=1; Max-Age=3600; Path=/")))
        jar.clear()
        assertEquals(emptyList<Cookie>(), newJar().loadForRequest(url))
    }
}
