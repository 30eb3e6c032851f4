/*
 * Tests the widget configuration model in three setups. The first two use a plain Application, an
 * in-memory Room database holding one server, and a ClientProvider. That provider's builder and
 * clients are java.lang.reflect.Proxy objects that answer only the calls these tests need. The
 * model there comes from a ViewModelStore owned by the test and cleared afterwards. The third test
 * runs under App with the AXXONNEXT stub server and drives WidgetConfigActivity through its
 * screen. Every test ends by reading the WidgetEntity stored under its widget id.
 */
package com.pelrafen.an4.ui.widget_config

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.db.WidgetEntity
import com.pelrafen.an4.useStandIn
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.common.Client
import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.common.HttpCacheFactory
import com.pelrafen.api.common.IClientBuilder
import com.pelrafen.model.Camera
import com.pelrafen.model.MacroAction
import com.pelrafen.model.Server
import com.pelrafen.model.VideoStreamInfo
import com.pelrafen.model.axxonnext.Statistic
import com.pelrafen.utils.Analytics
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServers

/**
 * The home-screen widget setup: a server, then a camera stream or a macro with its color are
 * chosen, and the choice is stored in the database where the widgets read it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetConfigModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Owned by the test, so the model lives until close clears the store.
     */
    private val store = ViewModelStore()
    private lateinit var db: RoomDB
    private lateinit var model: WidgetConfigModel

    @Before
    fun open() {
        // Firebase keeps its apps for the whole process, and initializing the default app a second
        // time throws. So it is set up, with minimal options, only when none exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("test").setProjectId("test").build()
            )
        }
        // allowMainThreadQueries lets the tests call db.widgets().get and put on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, RoomDB::class.java).allowMainThreadQueries().build()
        // Server id 1, Office, is the one the tests choose. Its URL goes unused, because the proxy
        // builder's connect returns a local client.
        db.servers().put(ConnectionEntity(id = 1, name = "Office", url = "http://127.0.0.1:1/", origin = Server.Origin.LOCAL, version = ""))
        val prefs = Prefs(context.getSharedPreferences("widget_config", Context.MODE_PRIVATE), Analytics())
        // The cloud client proxy answers null to every call.
        val provider = ClientProvider(prefs, builder(), db, HttpCacheFactory(context.cacheDir), proxy<IAxxonCloudClient> { _, _, _ -> null })
        // A factory is needed because WidgetConfigModel takes the provider and the database as
        // constructor arguments. The unchecked cast holds since only WidgetConfigModel is
        // requested through it.
        model = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = WidgetConfigModel(provider, db) as T
        })[WidgetConfigModel::class.java]
    }

    @After
    fun close() {
        // Clearing the store calls the model's onCleared before the database is closed under it.
        store.clear()
        db.close()
    }

    private val state get() = model.state.value!!

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aCameraWidgetKeepsTheChosenStreamOfTheChosenCamera() {
        // Widget id 7 opens on the camera screen, and the stored entity must carry that id.
        model.init(7, WidgetConfigState.Screen.CAMERAS)
        waitFor { state.servers.isNotEmpty() }
        assertEquals(listOf("Office"), state.servers.map { it.name })

        model.onServerChosen(1)
        waitFor { state.cameras.isNotEmpty() }
        // Only active cameras are offered, by name.
        assertEquals(listOf("Gate", "Hall"), state.cameras.map { it.name })
        // cameras[1] is Hall: of Hall, Attic and Gate, Attic is inactive and the rest are listed
        // by name. Streams are built from the camera id, so Hall starts on h1.
        model.onCameraChosen(state.cameras[1])
        assertEquals("h1", state.currentStreamId)
        model.onStreamChosen("h2")
        // applyCamera stores the stream id h2 as entityId and the camera name as entityName.
        model.applyCamera()

        assertEquals(
            WidgetEntity(id = 7, serverId = 1, entityId = "h2", entityName = "Hall", serverName = "Office"),
            db.widgets().get(7)
        )
    }

    @Test
    fun aMacroWidgetKeepsItsMacroAndColor() {
        model.init(8, WidgetConfigState.Screen.MACROSES)
        waitFor { state.servers.isNotEmpty() }
        model.onServerChosen(1)
        waitFor { state.macroses.isNotEmpty() }
        // Before any choice, the current macro is the first one the proxy lists, m1 Open gate.
        assertEquals("Open gate", state.currentMacro!!.name)

        model.onMacroChosen(state.macroses[1])
        model.onColorChosen(0xFF00FF00.toInt())
        // The expected entity holds m2 both as action and as entityId, together with the chosen
        // color.
        model.applyMacro()

        assertEquals(
            WidgetEntity(id = 8, action = "m2", serverId = 1, entityId = "m2", entityName = "Lights", serverName = "Office", color = 0xFF00FF00.toInt()),
            db.widgets().get(8)
        )
    }

    /** The macro widget's configuration as the home screen opens it for a new widget. */
    @Test
    @Config(application = App::class)
    fun aMacroWidgetIsSavedFromItsConfigurationScreen() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root")
        // Widget 9 is bound with the macro layout before launch, so the activity finds a macro
        // widget to configure.
        val info = AppWidgetProviderInfo().apply { initialLayout = R.layout.widget_macro }
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(9, info)
        val intent = Intent(context, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9)
        // The activity is launched for a result, so scenario.result can report the code that OK
        // sets.
        ActivityScenario.launchActivityForResult<WidgetConfigActivity>(intent).use { scenario ->
            lateinit var screen: WidgetConfigModel
            // With WidgetConfigModelFactory this returns the activity's own model, so the waits
            // track what the screen shows.
            scenario.onActivity { screen = ViewModelProvider(it, WidgetConfigModelFactory())[WidgetConfigModel::class.java] }
            // The saved server, then its first macro as it is chosen, confirmed. A spinner shows
            // while a list loads, so the screen's model is awaited.
            awaitMain { screen.state.value!!.let { it.servers.isNotEmpty() && !it.isLoading } }
            // The first clickable node is taken to be the saved server's entry, which holds only
            // while the server list is the first clickable content.
            compose.onAllNodes(hasClickAction()).onFirst().performClick()
            awaitMain { screen.state.value!!.let { it.macroses.isNotEmpty() && !it.isLoading } }
            assertEquals("Arm all cameras", screen.state.value!!.currentMacro!!.name)
            compose.onNodeWithText(context.getString(android.R.string.ok)).performClick()
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
        // The servers are stopped before the read, so the widget row must already be stored in
        // App's database.
        StubServers.stopAll()
        // The read runs on the IO dispatcher because Room rejects queries on the main thread
        // unless they are allowed, as they are only for the in-memory database above.
        assertEquals("Arm all cameras", runBlocking(Dispatchers.IO) { App.component.db().widgets().get(9) }?.entityName)
    }

    /**
     * Runs the main looper by hand. Each pass drains pending main-thread work and then sleeps 10
     * ms, and after 5 000 ms the check fails with timed out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Connects every server to a client of its own that stays connected. */
    private fun builder(): IClientBuilder = proxy<IClientBuilder> { builder, method, args ->
        when {
            // Emits the client once and then suspends until cancelled, so the flow never completes
            // while the provider collects it.
            method.name == "connect" -> flow<Client> {
                emit(client(args!![0] as Server))
                awaitCancellation()
            }
            // Builder methods that return IClientBuilder get the proxy itself back, so call chains
            // keep working; any other method returns null.
            method.returnType == IClientBuilder::class.java -> builder
            else -> null
        }
    }

    /**
     * Only getServer, configuration and actions are answered, so the tests pass only while the
     * model calls no other Client method.
     */
    private fun client(server: Server): Client {
        val cameras = listOf(
            Camera(id = "h", name = "Hall", displayName = "Hall", active = true),
            Camera(id = "x", name = "Attic", displayName = "Attic", active = false),
            Camera(id = "g", name = "Gate", displayName = "Gate", active = true),
        )
        // cameras returns all three, inactive Attic included, so the filtering to Gate and Hall is
        // the model's own. streams joins its first argument with 1 and 2, which gives h1 and h2
        // for Hall.
        val configuration = proxy<ClientApi.Configuration> { _, method, args ->
            when (method.name) {
                "cameras" -> cameras
                "streams" -> listOf("1", "2").map { VideoStreamInfo("${args!![0]}$it", Statistic()) }
                else -> null
            }
        }
        val macros = listOf(macro("m1", "Open gate"), macro("m2", "Lights"))
        // Only getActions answers, with m1 Open gate and m2 Lights.
        val actions = proxy<ClientApi.MacroActions> { _, method, _ -> if (method.name == "getActions") macros else null }
        return proxy<Client> { _, method, _ ->
            when (method.name) {
                "getServer" -> server
                "configuration" -> configuration
                "actions" -> actions
                else -> null
            }
        }
    }

    private fun macro(id: String, name: String) = object : MacroAction {
        override val name = name
        override fun id() = id
    }

    /**
     * Builds a JDK dynamic proxy for interface T that passes every call to answer, along with the
     * proxy itself. self is set after newProxyInstance returns, and the handler reads it only once
     * a method is called. A null answer to a method with a primitive return type throws
     * NullPointerException.
     */
    private inline fun <reified T> proxy(crossinline answer: (T, java.lang.reflect.Method, Array<Any?>?) -> Any?): T {
        var self: T? = null
        self = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(self!!, method, args)
        } as T
        return self
    }
}
