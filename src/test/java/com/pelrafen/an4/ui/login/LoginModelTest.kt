package com.pelrafen.an4.ui.login

import android.accounts.Account
import com.pelrafen.an3.api.common.Product
import com.pelrafen.an4.App
import com.pelrafen.an4.awaitMain
import com.pelrafen.an4.utils.shareUri
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.Server
import com.pelrafen.utils.ui.Loading
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServers
import stubs.StubServers.Kind
import stubs.cloud.CloudServer

/**
 * The login screen's steps against the stand-in servers: an address is detected as a product,
 * then the user signs in directly or into a cloud account.
 */
@RunWith(RobolectricTestRunner::class)
class LoginModelTest {

    @After
    fun stop() = StubServers.stopAll()

    private val prefs get() = App.component.prefs()

    private val LoginModel.now: LoginState get() = state.value!!

    private fun LoginModel.detect(address: String): LoginState {
        chooseLogin(Login(url = address))
        awaitMain { now.globalLoading.let { it is Loading.Success || it is Loading.Error } }
        return now
    }

    private fun LoginModel.signIn(user: String, password: String): Loading {
        setUser(user)
        setPasw(password)
        login()
        awaitMain { now.loading.let { it is Loading.Success || it is Loading.Error } || now.step == Step.OTP }
        return now.loading
    }

    private fun Loading.reason() = ((this as Loading.Error).error as ConnectionError).reason

    @Test
    fun addressesAreDetectedAsTheProductBehindThem() {
        val next = StubServers.start(Kind.AXXONNEXT)
        val intellect = StubServers.start(Kind.INTELLECT)
        val cloud = StubServers.start(Kind.CLOUD)
        val model = App.component.loginViewModel()

        // No scheme, and the credentials in the address go to their fields.
        val typed = model.detect("root:root@" + next.baseUrl.removePrefix("http://"))
        assertTrue(typed.product is Product.AxxonNext)
        assertEquals(next.baseUrl, typed.detectedUrl)
        assertEquals("root" to "root", typed.user to typed.pasw)

        assertTrue(model.detect(intellect.baseUrl).product is Product.Intellect)
        val cloudProduct = model.detect(cloud.baseUrl).product
        assertTrue(cloudProduct is Product.Cloud)
        assertEquals("Cloud 2.9", cloudProduct!!.version)

        // Nothing listens there; not an address at all.
        val refused = model.detect("127.0.0.1:1")
        assertNull(refused.product)
        assertEquals(ConnectionError.Reason.OFFLINE, refused.globalLoading.reason())
        assertEquals(ConnectionError.Reason.HOST, model.detect("http://").globalLoading.reason())
    }

    @Test
    fun directLoginSavesAndChoosesTheConnection() {
        val next = StubServers.start(Kind.AXXONNEXT)
        val model = App.component.loginViewModel()
        model.detect(next.baseUrl)
        assertEquals(ConnectionError.Reason.AUTH, model.signIn("root", "wrong").reason())

        assertTrue(model.signIn("root", "root") is Loading.Success)
        val saved = runBlocking(Dispatchers.IO) { App.component.db().servers().getDirects() }
        assertEquals(listOf(prefs.serverId), saved.map { it.id })
        assertEquals(-1L, prefs.cloudAccountId)
        assertEquals("root", saved.single().url.toHttpUrl().username)

        // The same address again reuses the saved connection.
        val again = App.component.loginViewModel()
        again.detect(next.baseUrl)
        assertTrue(again.signIn("root", "root") is Loading.Success)
        assertEquals(1, runBlocking(Dispatchers.IO) { App.component.db().servers().getDirects() }.size)

        // The second server kind takes only letters and digits as a direct password.
        val intellect = StubServers.start(Kind.INTELLECT)
        val other = App.component.loginViewModel()
        other.detect(intellect.baseUrl)
        assertTrue(other.signIn("admin", "stubadmin1") is Loading.Success)
        val hyphen = Server.createLocal(-1, "http://admin:stub-admin-1@host/").apply { version = "Intellect 4.11" }
        assertEquals(ConnectionError.Reason.PASSW_UNSUPPORTED, assertThrows(ConnectionError::class.java) { checkDirectPassword(hyphen) }.reason)
    }

    @Test
    fun aScannedSharedConnectionLogsInAndIsSavedUnderItsName() {
        val next = StubServers.start(Kind.AXXONNEXT)
        val shared = Server.createLocal(-1, next.baseUrl.replace("://", "://guard:guard1@"), "Gate").shareUri
        val model = App.component.loginViewModel()
        model.importFromQr(shared.toString())
        awaitMain { model.now.globalLoading is Loading.Success }
        model.login()
        awaitMain { model.now.loading is Loading.Success }
        val saved = runBlocking(Dispatchers.IO) { App.component.db().servers().getDirects() }.single()
        assertEquals(prefs.serverId, saved.id)
        assertEquals("Gate", saved.name)
    }

    @Test
    fun cloudLoginAsksForTheOneTimeCodeWhereTheAccountHasOne() {
        val cloud = StubServers.start(Kind.CLOUD) as CloudServer
        val model = App.component.loginViewModel()
        model.detect(cloud.baseUrl)
        assertEquals(ConnectionError.Reason.AUTH, model.signIn("owner@example.com", "wrong").reason())

        model.signIn("owner@example.com", "stub-owner-1")
        assertEquals(Step.OTP, model.now.step)
        assertEquals(OtpMethod.Email, model.now.otpMethod)
        model.otpCode = "x"
        model.verifyOtp()
        awaitMain { model.now.loading is Loading.Error }
        assertEquals(ConnectionError.Reason.OTP, model.now.loading.reason())

        model.otpCode = cloud.otpOf("owner@example.com")!!
        model.verifyOtp()
        awaitMain { model.now.loading is Loading.Success }
        val account = runBlocking(Dispatchers.IO) { App.component.db().accounts().get() }.single()
        assertEquals("owner@example.com", account.username)
        assertTrue(account.accessToken.isNotEmpty() && account.refreshToken.isNotEmpty())
        assertEquals(account.id, prefs.cloudAccountId)
        assertEquals(-1L, prefs.serverId)

        // An account without a second step, signed in with its Google token.
        val google = App.component.loginViewModel()
        google.detect(cloud.baseUrl)
        google.loginCloudWithGoogle(GoogleSignInAccount.fromAccount(Account("guard@example.com", "com.google")), "stub-google-token-3")
        awaitMain { google.now.loading is Loading.Success }
        val guard = runBlocking(Dispatchers.IO) { App.component.db().accounts().get() }.first { it.id == prefs.cloudAccountId }
        assertEquals("Google", guard.loginProvider)
    }
}
