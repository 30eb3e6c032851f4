package com.pelrafen.an4

import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.model.Server
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StubServers

/**
 * Starts the stand-in of [kind] and saves it as the current server, as a direct login does (the
 * credentials in the address); returns the server's id.
 */
fun useStandIn(kind: StubServers.Kind, login: String, password: String, id: Long = 1L): Long {
    freeComposeDispatcher()
    val url = StubServers.start(kind).baseUrl.replace("://", "://$login:$password@")
    runBlocking(Dispatchers.IO) {
        App.component.db().servers().put(
            ConnectionEntity(id = id, name = "", url = url, origin = Server.Origin.LOCAL, version = "")
        )
    }
    App.component.prefs().serverId = id
    return id
}

/**
 * Runs the main looper, moving its clock on as real time passes, until [done] holds.
 */
fun awaitMain(timeoutMs: Long = 20_000L, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    freeComposeDispatcher()
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The app's text for a string resource. */
fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

/**
 * [awaitMain] for a screen: the compose clock, which drives its recomposition and effects, moves on
 * beside the main looper, as a screen with live video or a spinner never lets Compose go idle.
 */
fun ComposeTestRule.awaitScreen(timeoutMs: Long = 30_000L, done: () -> Boolean) =
    awaitMain(timeoutMs) { mainClock.advanceTimeBy(50); done() }

/**
 * The app's shell connected to the current server, as MainActivity starts it: once connected it
 * keeps the server's events websocket open (MainModel.connectEventsChannel), which the screens'
 * models only listen to. Stop it with [MainModel.onLifecycleStop]. The navigation targets are loaded
 * on the main thread first, as the activity's first frame does: the shell's worker loading them while
 * the main thread loads one of them deadlocks on NavTarget's companion, which builds its subclasses.
 */
fun startShell(): MainModel {
    NavTarget.menu_items
    return App.component.mainViewModel().apply { init(target = null) }
}

/**
 * Compose keeps one main dispatcher per JVM (AndroidUiDispatcher.Main), on which its snapshot
 * manager applies state changes. A test that ends while the dispatcher waits for its callback on
 * the main looper leaves it stuck: Robolectric's reset drops the callback, and the dispatcher posts
 * no other while one is pending, so Compose never goes idle again. Runs what it holds on the main
 * thread, which lets it post again.
 */
fun freeComposeDispatcher() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    AndroidUiDispatcher::class.java.getDeclaredMethod("performTrampolineDispatch")
        .apply { isAccessible = true }
        .invoke(main)
}

/**
 * Shows [content] alone in a plain ComponentActivity, for a screen test of one composable; the
 * activity is made known to Robolectric's package manager, as the app's manifest doesn't declare it.
 */
fun showContent(content: @Composable () -> Unit): ActivityScenario<ComponentActivity> {
    val context = RuntimeEnvironment.getApplication()
    shadowOf(context.packageManager).addOrUpdateActivity(
        ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = context.packageName }
    )
    return ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
}

/**
 * Gives the device's network the internet capability that a phone's or television's network has:
 * Robolectric's default network has none, and the app shows its no-connection state without it.
 */
fun connectToInternet() {
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}
