package com.pelrafen.an4.utils

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.main.QuickAction
import com.pelrafen.model.Server
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J5: the direct connections go out as a JSON file of share links and come back from it.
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
}
