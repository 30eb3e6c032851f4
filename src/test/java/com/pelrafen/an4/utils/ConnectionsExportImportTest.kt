package com.pelrafen.an4.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.awaitScreen
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.string
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.main.QuickAction
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.Server
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServers

/**
 * The direct connections go out as a JSON file of share links and come back from it.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionsExportImportTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val servers get() = App.component.db().servers()

    private fun put(id: Long, name: String, url: String) = runBlocking(Dispatchers.IO) {
        servers.put(ConnectionEntity(id = id, name = name, url = url, origin = Server.Origin.LOCAL, version = ""))
    }


    private fun saved() = runBlocking(Dispatchers.IO) { servers.getDirects() }.associate { it.url to it.name }

    @Test
    fun connectionsAreExportedAndImportedFromTheFile() {
        put(3L, "Office", "http://root:root@127.0.0.1:8081/#name=Office")
        // named on the edit screen, which keeps the name out of the address
        put(7L, "Gate", "http://guard:guard1@localhost:8082/")
        val before = saved()
        val model = App.component.mainViewModel()
        model.setQuickAction(QuickAction.ExportConfiguration)
        awaitMain { model.state.value!!.exportConnections.isNotEmpty() }
        val export = model.state.value!!.exportConnections
        assertEquals(
            listOf("serverurlhttp://root:root@127.0.0.1:8081/#name=Office", "serverurlhttp://guard:guard1@localhost:8082/#name=Gate"),
            Gson().fromJson(export, List::class.java)
        )
        // imported on the same phone, the file adds nothing
        runBlocking(Dispatchers.IO) { model.importServers(export) }
        assertEquals(before, saved())

        // the file is opened with the app on another phone: the connections come back with new ids
        runBlocking(Dispatchers.IO) { servers.get().forEach { servers.delete(it.id) } }
        put(1L, "Lab", "http://lab:8080/")
        val file = File.createTempFile("connections", ".json").apply { writeText(export) }
        val context = ApplicationProvider.getApplicationContext<App>()
        val open = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/json")
        val activity = context.packageManager.resolveActivity(open, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, activity)
        App.backstack = null
        ActivityScenario.launch<MainActivity>(open.setClassName(context, activity)).use {
            awaitMain { saved().size == 3 }
        }
        assertEquals(listOf("Gate", "Lab", "Office"), saved().values.sorted())
        assertEquals(listOf(1L, 2L, 3L), runBlocking(Dispatchers.IO) { servers.getDirects() }.map { it.id }.sorted())

        // what is no list of links is refused
        runBlocking(Dispatchers.IO) { model.importServers("{\"url\": 1}") }
        assertEquals(3, saved().size)
    }

    /** The accounts dialog's controls, as a user reaches them from the profile of a running app. */
    @Test
    fun theAccountsDialogExportsTheConnectionsToAFileThatAnotherPhoneImports() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", id = 1L)
        put(2L, "Gate", "http://guard:guard1@localhost:8082/")
        App.backstack = null
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        val file = File.createTempFile("connections", ".json")
        // opens the accounts dialog, taps [control] and answers the file picker with the file
        fun pick(control: Int, action: String) {
            compose.awaitScreen { compose.onAllNodesWithText(string(R.string.account_actions)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(string(R.string.account_actions)).performClick()
            compose.awaitScreen { compose.onAllNodesWithText(string(R.string.switch_account)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(string(R.string.switch_account)).performClick()
            compose.awaitScreen { compose.onAllNodesWithContentDescription(string(control)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription(string(control)).performClick()
            var picker: Intent? = null
            compose.awaitScreen { scenario.onActivity { picker = shadowOf(it).nextStartedActivityForResult?.intent }; picker != null }
            assertEquals(action, picker!!.action)
            scenario.onActivity { shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        }
        compose.awaitScreen { App.backstack?.elements?.value?.active?.interactionTarget is NavTarget.Multicam }
        compose.onAllNodesWithText(string(R.string.profile)).filterToOne(isSelectable()).performClick()
        pick(R.string.export_connections, Intent.ACTION_CREATE_DOCUMENT)
        compose.awaitScreen { file.length() > 0 }
        val links = Gson().fromJson(file.readText(), List::class.java)
        assertEquals(2, links.size)
        assertTrue("root:root@" in links[0] as String)
        assertEquals("serverurlhttp://guard:guard1@localhost:8082/#name=Gate", links[1])

        // a phone that holds the first of them
        runBlocking(Dispatchers.IO) { servers.delete(2L) }
        pick(R.string.import_connections, Intent.ACTION_OPEN_DOCUMENT)
        compose.awaitScreen { "Gate" in saved().values }
        assertEquals(2, saved().size)
        scenario.close()
        StubServers.stopAll()
    }
}
