package com.pelrafen.an4

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.main.MainActivityTV
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServers

/**
 * Starts the app as a phone does, with the stand-in servers running, and leaves a screenshot of
 * what it shows in target/app-start.png ([startTv]: the TV app on a television, into
 * target/app-start-tv.png). Not a test: its name keeps it out of `mvn test`; README's start commands
 * run it (`mvn -B test -Dtest=AppStart#start`, `#startTv`).
 *
 * Robolectric creates App and the launcher activity from the manifest; the servers' addresses are
 * printed, for typing them on the login screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
class AppStart {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        StubServers.stopAll()
    }

    @Test
    fun start() = start(MainActivity::class.java, "target/app-start.png")

    /** The TV app, as a television's launcher starts it (the manifest's LEANBACK launcher). */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun startTv() = start(MainActivityTV::class.java, "target/app-start-tv.png")

    private fun start(activity: Class<out Activity>, screenshot: String) {
        for (kind in StubServers.Kind.values()) {
            println("${kind.name.lowercase()} ${StubServers.start(kind).baseUrl}")
        }
        // a device on a network that reaches the internet
        connectToInternet()

        val scenario = ActivityScenario.launch(activity)
        compose.waitUntil(10_000) { App.backstack != null }
        compose.mainClock.advanceTimeBy(2_000)
        compose.waitForIdle()

        val file = File(System.getProperty("basedir") ?: ".", screenshot)
        scenario.onActivity { shown ->
            val view = shown.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("screenshot: ${file.absolutePath}")
        scenario.close()
    }
}
