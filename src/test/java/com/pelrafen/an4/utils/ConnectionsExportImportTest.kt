package com.pelrafen.an4.utils

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.ui.main.ImportConnectionsTask
import com.pelrafen.an4.ui.main.QuickAction
import com.pelrafen.model.Server
import com.google.gson.Gson
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J5: the direct connections go out as a JSON file of share links and come back from it.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionsExportImportTest {

    private val servers get() = App.component.db().servers()

    private fun put(id: Long, name: String, url: String) = runBlocking(Dispatchers.IO) {
        servers.put(ConnectionEntity(id = id, name = name, url = url, origin = Server.Origin.LOCAL, version = ""))
    }

    private fun saved() = runBlocking(Dispatchers.IO) { servers.getDirects() }.associate { it.url to it.name }

    @Test
    fun connectionsAreExportedAndImportedFromTheFile() {
        put(3L, "Office", "http://root:root@127.0.0.1:8081/#name=Office")
        put(7L, "", "http://guard:guard1@localhost:8082/")
        val before = saved()
        val model = App.component.mainViewModel()
        model.setQuickAction(QuickAction.ExportConfiguration)
        awaitMain { model.state.value!!.exportConnections.isNotEmpty() }
        val export = model.state.value!!.exportConnections
        assertEquals(
            listOf("serverurlhttp://root:root@127.0.0.1:8081/#name=Office", "serverurlhttp://guard:guard1@localhost:8082/"),
            Gson().fromJson(export, List::class.java)
        )

        // the file is opened with the app on another phone: the connections come back with new ids
        runBlocking(Dispatchers.IO) { servers.get().forEach { servers.delete(it.id) } }
        put(1L, "Lab", "http://lab:8080/")
        val file = File.createTempFile("connections", ".json").apply { writeText(export) }
        val context = ApplicationProvider.getApplicationContext<App>()
        // MainView reads the file off the main thread
        runBlocking(Dispatchers.IO) { ImportConnectionsTask(Ref.ObjectRef<InputStream?>(), context, Uri.fromFile(file), model).run() }
        assertEquals(before + ("http://lab:8080/" to "Lab"), saved())
        assertEquals(listOf(1L, 2L, 3L), runBlocking(Dispatchers.IO) { servers.getDirects() }.map { it.id }.sorted())

        // the same file again adds nothing; what is no list of links is refused
        runBlocking(Dispatchers.IO) {
            model.importServers(export)
            model.importServers("{\"url\": 1}")
        }
        assertEquals(3, saved().size)
    }
}
