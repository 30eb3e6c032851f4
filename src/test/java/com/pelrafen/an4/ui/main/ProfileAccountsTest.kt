package com.pelrafen.an4.ui.main

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ApplicationProvider
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.db.CloudAccountEntity
import com.pelrafen.an4.db.ConnectionEntity
import com.pelrafen.an4.ui.login.Login
import com.pelrafen.an4.ui.login.Step
import com.pelrafen.an4.useStandIn
import com.pelrafen.model.Server
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.cloud.CloudServer

/**
 * The profile's account actions on two direct connections to the stand-in: switch, rename,
 * home-screen shortcut and log out; a cloud domain's menu.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileAccountsTest {

    @After
    fun stop() = StubServers.stopAll()

    private val prefs get() = App.component.prefs()

    private fun names() = runBlocking(Dispatchers.IO) { App.component.db().servers().get() }.associate { it.id to it.name }

    private fun MainModel.awaitConnected(id: Long) =
        awaitMain { state.value!!.let { it.serverId == id && it.connecting is Loading.Success && it.accounts.isNotEmpty() } }

    @Test
    fun accountsAreSwitchedRenamedPinnedAndLoggedOut() {
        useStandIn(StubServers.Kind.AXXONNEXT, "root", "root", id = 1L)
        val guard = StubServers.running(StubServers.Kind.AXXONNEXT)!!.baseUrl.replace("://", "://guard:guard1@")
        runBlocking(Dispatchers.IO) {
            App.component.db().servers().put(ConnectionEntity(id = 2L, url = guard, origin = Server.Origin.LOCAL, version = ""))
            // a cloud account whose id is also a direct connection's
            App.component.db().accounts().put(CloudAccountEntity("owner@example.com", "", "", "http://127.0.0.1:1/", "a", "r", id = 1L))
        }
        val model = App.component.mainViewModel()
        model.init(target = null)
        model.awaitConnected(1L)
        assertEquals(listOf(1L to false, 1L to true, 2L to false), model.state.value!!.accounts.map { it.id to it.isChecked })

        // switch to the other connection, as the accounts dialog does
        model.changeDirectAccount(2L)
        model.awaitConnected(2L)
        assertEquals(2L, prefs.serverId)
        assertEquals(listOf(false, false, true), model.state.value!!.accounts.map { it.isChecked })

        // the current server takes the new name, shown at once
        model.renameServer("Gate")
        awaitMain { names()[2L] == "Gate" && model.state.value!!.let { it.accountTitle == "Gate" && it.accounts.size == 3 } }

        // the shortcut opens this connection through the app's own link
        val context = ApplicationProvider.getApplicationContext<App>()
        model.pinShortcutOnHomeScreen()
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED).single()
        assertEquals("Gate", pinned.shortLabel.toString())
        assertEquals("view365://account.shortcut/2", pinned.intent.dataString)

        // logging out of the current connection: two accounts are left to choose from
        model.logout(2L)
        awaitMain { model.state.value!!.dalogAccounts == MainState.Dialog.FORCED && model.state.value!!.accounts.size == 2 }
        assertEquals(setOf(1L), names().keys)
        assertEquals(-1L to -1L, prefs.serverId to prefs.cloudAccountId)

        // removing the other direct connection (its edit dialog's delete) keeps the cloud account
        model.logout(1L)
        awaitMain { names().isEmpty() }
        assertEquals(listOf(1L), runBlocking(Dispatchers.IO) { App.component.db().accounts().get() }.map { it.id })

        // removing a cloud account keeps another cloud account's servers
        val clouds = runBlocking(Dispatchers.IO) {
            App.component.db().accounts().put(CloudAccountEntity("other@example.com", "", "", "http://127.0.0.1:1/", "a", "r", id = 2L))
            App.component.db().servers().put(listOf(1L, 2L).map {
                ConnectionEntity(id = 10L + it, url = "http://127.0.0.1:1/#$it", origin = Server.Origin.CLOUD, version = "", cloudAccountId = it)
            })
            model.removeAccountAndSession(MainState.ListItem(1L, isCloudAccount = true))
            App.component.db().servers().getClouds()
        }
        assertEquals(listOf(12L), clouds.map { it.id })
    }

    @Test
    fun aCloudDomainsMenuHoldsTheCloudsScreens() {
        StubServers.start(StubServers.Kind.AXXONNEXT)
        val cloud = StubServers.start(StubServers.Kind.CLOUD) as CloudServer
        // the cloud login with its one-time code
        val login = App.component.loginViewModel()
        login.chooseLogin(Login(url = cloud.baseUrl))
        awaitMain { login.state.value!!.globalLoading is Loading.Success }
        login.setUser("owner@example.com")
        login.setPasw("stub-owner-1")
        login.login()
        awaitMain { login.state.value!!.step == Step.OTP }
        login.otpCode = cloud.otpOf("owner@example.com")!!
        login.verifyOtp()
        awaitMain { login.state.value!!.loading is Loading.Success }

        // the shell shows the account's screens, then connects its first domain
        val model = App.component.mainViewModel()
        model.init(target = null)
        awaitMain { model.menuItemsInNavbar.any { it.route == "cameras" } }
        assertEquals(listOf("cameras", "events", "alerts", "dashboards"), model.menuItemsInNavbar.map { it.route }.take(4))
        assertTrue(model.menuItemsInProfile.map { it.route }.containsAll(listOf("face_lists", "plate_lists")))
        model.onLifecycleStop()
    }
}
