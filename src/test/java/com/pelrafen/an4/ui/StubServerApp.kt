package com.pelrafen.an4.ui

import android.os.Looper
import com.pelrafen.an4.App
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.model.Server
import org.robolectric.Shadows.shadowOf
import stubs.StubServers
import stubs.axxonnext.AxxonNextServer

/**
 * The app, as Robolectric starts it, with the video-management stand-in saved and chosen as its
 * server, the way the login screen leaves it.
 */
object StubServerApp {
    const val SERVER_ID = 1L

    fun connect(user: String = "root", password: String = "root"): AxxonNextServer {
        val server = StubServers.start(StubServers.Kind.AXXONNEXT) as AxxonNextServer
        val url = server.baseUrl.replace("http://", "http://$user:$password@")
        App.component.db().servers().put(
            ConnectionEntity(id = SERVER_ID, name = "stub", url = url, origin = Server.Origin.LOCAL, version = "")
        )
        App.component.prefs().serverId = SERVER_ID
        return server
    }

    fun disconnect() = StubServers.stopAll()

    /** Runs the main looper until [condition] holds; the models' flows run on it and on IO threads. */
    fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Runs the main looper for [ms] milliseconds. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
