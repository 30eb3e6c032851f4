package com.pelrafen.an4.utils

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.ui.login.ConnectionData
import com.pelrafen.an4.useStandIn
import com.pelrafen.utils.ui.Loading
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import stubs.StubServers

/**
 * The phone posts its current connection to the TV app's HTTP server (here on a free loopback
 * port), and the TV signs in with it.
 */
@RunWith(RobolectricTestRunner::class)
class MyHttpServerTest {
    private var tv: MyHttpServer? = null

    @After
    fun stop() {
        tv?.stop()
        StubServers.stopAll()
    }

    @Test
    fun theCurrentConnectionIsSentToTheTvWhichSignsInWithIt() {
        val id = useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", id = 6L)
        val url = runBlocking(Dispatchers.IO) { App.component.db().servers().getSync(id)!!.url }
        var received: ConnectionData? = null
        tv = MyHttpServer(0) { received = it }
        val base = "http://127.0.0.1:${tv!!.server!!.port()}"
        assertEquals("pong!", URL("$base/ping").readText())
        // a post without connection data is refused and reaches no one
        val empty = URL("$base/connection").openConnection() as HttpURLConnection
        empty.requestMethod = "POST"
        empty.doOutput = true
        empty.outputStream.close()
        assertEquals(400, empty.responseCode)
        assertEquals(null, received)

        // the phone finds the TV in the network, which announces the port before the server's
        val phone = App.component.mainViewModel()
        phone.startServiceDiscovery()
        val nsd = Shadow.extract<ShadowNsdManager>(ApplicationProvider.getApplicationContext<App>().getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo().apply { serviceName = "Living room"; serviceType = "_vms_client_auth._tcp." }
        nsd.getDiscoveryListeners(found.serviceType)!!.single().onServiceFound(found)
        nsd.getResolveListeners(found)!!.single().onServiceResolved(
            NsdServiceInfo().apply {
                serviceName = found.serviceName
                host = InetAddress.getLoopbackAddress()
                port = tv!!.server!!.port() - 1
            }
        )
        awaitMain { phone.state.value!!.androidTvConnections.isNotEmpty() }
        val item = phone.state.value!!.androidTvConnections.single()
        assertEquals("$base/connection", item.url.toString())

        // it sends the current connection; the TV leaves the list once it has it
        phone.sendAuthToAndroidTvApp(item.url)
        awaitMain { received != null && phone.state.value!!.androidTvConnections.isEmpty() }
        assertEquals(url, received!!.local!!.url)
        assertEquals(null, received!!.cloud)

        // the TV, with nothing saved yet, signs in with the connection it got
        runBlocking(Dispatchers.IO) { App.component.db().servers().delete(id) }
        App.component.prefs().serverId = -1L
        val login = App.component.loginViewModel()
        runBlocking { login.loginWith(received!!) }
        awaitMain { login.state.value!!.loading.let { it is Loading.Success || it is Loading.Error } }
        assertTrue(login.state.value!!.loading is Loading.Success)
        val saved = runBlocking(Dispatchers.IO) { App.component.db().servers().getDirects() }.single()
        assertEquals(saved.id, App.component.prefs().serverId)
        assertEquals("root", saved.url.toHttpUrl().username)
    }
}
