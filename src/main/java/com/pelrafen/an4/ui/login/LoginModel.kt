package com.pelrafen.an4.ui.login

import androidx.lifecycle.viewModelScope
import com.pelrafen.an3.api.common.Product
import com.pelrafen.an4.db.CloudAccountEntity
import com.pelrafen.an4.db.DBTokenStorageCloud
import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.GoogleServicesChecker
import com.pelrafen.an4.utils.MyHttpServer
import com.pelrafen.an4.utils.NSDmanager
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.ShortcutsManager
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.api.cloud.IAxxonCloudClient
import com.pelrafen.api.cloud.OtpErrorDescription
import com.pelrafen.api.common.IClientBuilder
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.cloud.LoginDataGp
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.model.cloud.LoginResponse
import com.pelrafen.model.cloud.OtpVerifyEmail
import com.pelrafen.model.cloud.OtpVerifyMS
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.security.auth.login.LoginException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.HttpException
import timber.log.Timber

/**
 * The login screen: the typed address is detected as a product (video-management server, second
 * server kind or cloud), then the user signs in directly (the connection is saved and chosen) or
 * into a cloud account (e-mail and password, a one-time code if the cloud asks for one, or
 * Google). A found LAN server, a suggestion, a scanned QR code or data sent from another device
 * (TV mode) fills the same steps.
 */
class LoginModel @Inject constructor(
    internal val cloudClient: IAxxonCloudClient,
    internal val clientBuilder: IClientBuilder,
    internal val features: Features,
    internal val db: RoomDB,
    internal val prefs: Prefs,
    internal val analytics: Analytics,
    private val nsdManager: NSDmanager,
    private val googleServicesChecker: GoogleServicesChecker,
    private val shortcutsManager: ShortcutsManager,
    internal val serviceDetector: ServiceDetector,
) : ViewModelBase<LoginState>() {

    private var detecting: Job? = null
    private var loggingIn: Job? = null
    private var searching: Job? = null
    private var httpServer: MyHttpServer? = null

    init {
        val demoLogins = features.urls().getDemoServerUrls()
            .filter { it.isNotEmpty() }
            .map { Login(url = it) }
        val state = LoginState(
            tvMode = prefs.tvMode,
            loginByGoogleEnabled = googleServicesChecker.isAvailable(),
        )
        _state.value = state.copy(
            prefills = state.loginsDirect + state.loginsCloud + demoLogins,
        )
    }

    /** The one-time code typed or pasted on the OTP step. */
    var otpCode: String
        get() = state.value?.otpCode.orEmpty()
        set(value) {
            _state.value = state.value?.copy(otpCode = value)
        }

    /**
     * A new address: the product detected for the previous one no longer holds. Detection starts
     * once typing pauses.
     */
    fun setUrl(url: String) {
        _state.value = state.value?.copy(
            url = url,
            product = null,
            detectedUrl = "",
            loading = Loading.Idle,
            globalLoading = Loading.Idle,
        )
        detecting?.cancel()
        if (url.isBlank()) return
        detecting = viewModelScope.launch {
            delay(DETECT_DELAY_MS)
            detectProduct(url)
        }
    }

    fun setUser(user: String) {
        _state.value = state.value?.copy(user = user, loading = Loading.Idle)
    }

    fun setPasw(pasw: String) {
        _state.value = state.value?.copy(pasw = pasw, loading = Loading.Idle)
    }

    /** Back to the address: the detected product is forgotten, the typed fields stay. */
    fun resetProduct() {
        loggingIn?.cancel()
        _state.value = state.value?.copy(
            product = null,
            detectedUrl = "",
            loading = Loading.Idle,
            globalLoading = Loading.Idle,
        )
    }

    /**
     * A suggestion, a found server or a scanned code: its address, with the user and password it
     * carries (as fields or in the address), is detected at once.
     */
    fun chooseLogin(login: Login) {
        val parsed = parseLogin(login.url) ?: login
        _state.value = state.value?.copy(
            user = login.user.ifEmpty { parsed.user },
            pasw = login.pasw.ifEmpty { parsed.pasw },
        )
        setUrl(parsed.url)
        detecting?.cancel()
        detecting = viewModelScope.launch { detectProduct(parsed.url) }
    }

    /** The text of a scanned QR code: the address of a shared connection. */
    fun importFromQr(text: String) {
        Timber.i("login from QR code")
        chooseLogin(Login(url = text.trim().removePrefix("serverurl")))
    }

    internal suspend fun detectProduct(url: String) {
        showDetectProductLoading()
        try {
            val product = withContext(Dispatchers.IO) {
                serviceDetector.checkConnection(url, DETECT_TIMEOUT_MS)
            }
            applyDetectedProduct(product)
            // the last cloud account signed in on this device is offered again
            if (product is Product.Cloud && state.value?.user.isNullOrEmpty()) {
                _state.value = state.value?.copy(user = prefs.cloudUsername)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w("product detection failed for $url: $e")
            applyDetectionError(connectionError(e))
        }
    }

    /** Signs in to the detected product with the typed user and password. */
    fun login() {
        val state = state.value ?: return
        when (val product = state.product) {
            is Product.Cloud -> loginCloud(product.url.ifEmpty { state.detectedUrl })
            is Product.Direct -> loginDirect(state.detectedUrl.ifEmpty { state.url })
            null -> Timber.w("login without a detected product")
        }
    }

    private fun isDemo(url: HttpUrl): Boolean =
        features.urls().getDemoServerUrls()
            .mapNotNull { parseLogin(it)?.url?.toHttpUrlOrNull() }
            .any { it.host == url.host && it.port == url.port && it.encodedPath == url.encodedPath }

    /**
     * Connects to the address with the typed credentials; the connection is saved (or the saved
     * one with that address is reused) and chosen.
     */
    private fun loginDirect(url: String) {
        val httpUrl = parseLogin(url)?.url?.toHttpUrlOrNull()
        if (httpUrl == null) {
            _state.value = state.value?.copy(loading = Loading.Error(error = ConnectionError(ConnectionError.Reason.HOST)))
            return
        }
        loggingIn?.cancel()
        _state.value = state.value?.copy(loading = Loading.Progress())
        val servers = LoginDirectServerFlow(flowOf(httpUrl), this)
        val clients = LoginDirectClientFlow(servers, this)
            .onEach { checkDirectPassword(it.server) }
        loggingIn = LoginDirectMapFlow(clients, this, isDemo(httpUrl))
            .flowOn(Dispatchers.IO)
            .onEach { id ->
                Timber.i("direct login done, serverId=$id")
                prefs.serverId = id
                prefs.cloudAccountId = -1L
                _state.value = state.value?.copy(loading = Loading.Success())
                scheduleLoginReset()
            }
            .catch { e ->
                Timber.w("direct login failed: $e")
                _state.value = state.value?.copy(loading = Loading.Error(error = connectionError(e)))
            }
            .launchIn(viewModelScope)
    }

    /**
     * The cloud client works on the cloud at [url], with no account's tokens: a sign-in must not
     * write into the account that was in use.
     */
    private fun prepareCloudClient(url: String) {
        cloudClient.tokenStorage = DBTokenStorageCloud(db.accounts(), -1L)
        cloudClient.url = url
    }

    private fun loginCloud(url: String) {
        val state = state.value ?: return
        val email = state.user.trim()
        val password = state.pasw
        cloudSignIn(password) {
            prepareCloudClient(url)
            cloudClient.user().login(email, password)
        }
    }

    /** Signs in to the cloud with the token Google gave for [account]. */
    fun loginCloudWithGoogle(account: GoogleSignInAccount, token: String) {
        val state = state.value ?: return
        val url = (state.product as? Product.Cloud)?.url?.ifEmpty { null } ?: state.detectedUrl
        viewModelScope.launch {
            cloudSignIn(null, account.email.orEmpty(), account.photoUrl?.toString().orEmpty()) {
                prepareCloudClient(url)
                cloudClient.user().loginGp(LoginDataGp().apply { accessToken = token })
            }
        }
    }

    /**
     * Runs a cloud sign-in step; a request for a one-time code opens the OTP step, a refusal is
     * shown as its reason.
     */
    private fun cloudSignIn(
        password: String?,
        email: String = state.value?.user?.trim().orEmpty(),
        avatarUrl: String = "",
        request: suspend () -> LoginResponse,
    ) {
        loggingIn?.cancel()
        _state.value = state.value?.copy(loading = Loading.Progress())
        loggingIn = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    request().also { checkLoginResponse(it) }
                }
                onCloudSignedIn(email, avatarUrl, response)
            } catch (e: IAxxonCloudClient.User.OtpRequestException) {
                Timber.i("cloud asks for a one-time code")
                showOtpStep()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w("cloud login failed: $e")
                val error = if (e is LoginException || (e is HttpException && e.code() == 401)) {
                    ConnectionError(
                        if (password != null && password.isEmpty()) ConnectionError.Reason.PASSW_EMPTY
                        else ConnectionError.Reason.AUTH
                    )
                } else {
                    connectionError(e)
                }
                _state.value = state.value?.copy(loading = Loading.Error(error = error))
            }
        }
    }

    private fun showOtpStep() {
        val last = OtpMethod.entries.getOrNull(prefs.otpRequestIndex)
        _state.value = state.value?.copy(
            step = Step.OTP,
            otpCode = "",
            otpMethod = if (last == null || last == OtpMethod.None) OtpMethod.Email else last,
            otpMehtodsAvailable = listOf(OtpMethod.Email, OtpMethod.Microsoft),
            loading = Loading.Idle,
        )
    }

    /**
     * Shows the other way to get a code. Asking for a code by e-mail signs in again, which makes
     * the cloud send a new one.
     */
    fun setOtpMethod(method: OtpMethod) {
        _state.value = state.value?.copy(otpMethod = method, otpCode = "", loading = Loading.Idle)
        if (method == OtpMethod.Email) {
            val state = state.value ?: return
            val url = (state.product as? Product.Cloud)?.url?.ifEmpty { null } ?: state.detectedUrl
            val email = state.user.trim()
            val password = state.pasw
            cloudSignIn(password) {
                prepareCloudClient(url)
                cloudClient.user().login(email, password)
            }
        }
    }

    /** Finishes the cloud sign-in with the one-time code. */
    fun verifyOtp() {
        val state = state.value ?: return
        val email = state.user.trim()
        val code = state.otpCode.trim()
        val method = state.otpMethod
        val data = if (method == OtpMethod.Microsoft) OtpVerifyMS(email, code) else OtpVerifyEmail(email, code)
        loggingIn?.cancel()
        _state.value = state.copy(loading = Loading.Progress())
        loggingIn = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    cloudClient.user().otpVerify(data).also { checkLoginResponse(it) }
                }
                prefs.otpRequestIndex = method.ordinal
                onCloudSignedIn(email, "", response)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w("one-time code refused: $e")
                val description = (e as? HttpException)?.response()?.errorBody()?.string()
                    ?.let { OtpErrorDescription.from(it) }
                val error = if (description != null) {
                    ConnectionError(ConnectionError.Reason.OTP, description.description)
                } else {
                    connectionError(e)
                }
                _state.value = this@LoginModel.state.value?.copy(loading = Loading.Error(error = error))
            }
        }
    }

    /**
     * Stores the signed-in account (replacing an earlier row of the same e-mail on this cloud),
     * hands its tokens to the cloud client and chooses it.
     */
    private suspend fun onCloudSignedIn(email: String, avatarUrl: String, response: LoginResponse) {
        val id = withContext(Dispatchers.IO) {
            deleteCloudAccount(email)
            val id = db.accounts().put(
                CloudAccountEntity(
                    username = email,
                    avatarUrl = avatarUrl,
                    loginProvider = response.loginProvider.name,
                    url = cloudClient.url,
                    accessToken = response.accessToken,
                    refreshToken = response.refreshToken,
                )
            )
            cloudClient.tokenStorage = DBTokenStorageCloud(db.accounts(), id)
            cloudClient.username = email
            id
        }
        Timber.i("cloud login done, accountId=$id")
        analytics.cloudLogin(response.loginProvider.name)
        prefs.cloudUsername = email
        prefs.cloudAccountId = id
        prefs.serverId = -1L
        _state.value = state.value?.copy(loading = Loading.Success())
        scheduleLoginReset()
    }

    /** Looks for servers in the local network; each one found is added to the list. */
    fun searchServers() {
        searching?.cancel()
        _state.value = state.value?.copy(finded = emptyList(), searching = Loading.Progress())
        searching = LoginSearchFlow(serviceDetector.search())
            .onEach { login ->
                Timber.i("found server ${login.url}")
                _state.value = state.value?.copy(finded = state.value?.finded.orEmpty() + login)
            }
            .onCompletion { error ->
                if (error !is CancellationException) {
                    _state.value = state.value?.copy(searching = Loading.Idle)
                }
            }
            .catch { e -> Timber.w("server search: $e") }
            .launchIn(viewModelScope)
    }

    fun stopSearchServers() {
        searching?.cancel()
        searching = null
        _state.value = state.value?.copy(searching = Loading.Idle)
    }

    /** Waits for another device to send a connection: the TV step. */
    fun showTvStep() {
        _state.value = state.value?.copy(step = Step.TV, loading = Loading.Idle)
    }

    /**
     * Announces this device in the network and listens for connection data sent from another
     * device (the sender posts to the announced port + 1).
     */
    fun startServices() {
        stopServices()
        nsdManager.serve(TV_PORT)
        httpServer = try {
            MyHttpServer(TV_PORT + 1) { data ->
                viewModelScope.launch { loginWith(data) }
            }
        } catch (e: Exception) {
            Timber.e(e, "can't listen for connection data")
            null
        }
    }

    fun stopServices() {
        nsdManager.stopService()
        httpServer?.stop()
        httpServer = null
    }

    /** Connection data sent from another device: a direct connection or a cloud account. */
    internal suspend fun loginWith(data: ConnectionData) {
        val local = data.local
        val cloud = data.cloud
        when {
            local != null -> {
                Timber.i("connection received: ${local.name}")
                val login = parseLogin(local.url) ?: return
                detecting?.cancel()
                _state.value = state.value?.copy(step = Step.URL, url = login.url, user = login.user, pasw = login.pasw)
                detectProduct(login.url)
                if (state.value?.product != null) login()
            }

            cloud != null -> {
                Timber.i("cloud account received")
                cloudClient.url = cloud.url
                onCloudSignedIn(
                    cloud.username,
                    cloud.avatarUrl,
                    LoginResponse().apply {
                        resultObject = LoginResponse.Tokens().apply {
                            accessToken = cloud.accessToken
                            refreshToken = cloud.refreshToken
                        }
                    }.withLoginProvider(LoginProvider.safeValueOf(cloud.loginProvider)),
                )
            }
        }
    }

    override fun onCleared() {
        stopServices()
        super.onCleared()
    }

    companion object {
        /** How long typing has to pause before the address is checked. */
        const val DETECT_DELAY_MS = 800L

        const val DETECT_TIMEOUT_MS = 5000L

        /** The port announced for TV mode; connection data arrives on the next one. */
        const val TV_PORT = 1337
    }
}

/**
 * An address as typed: "http://" when no scheme is given, the user and password of its user
 * info moved into the Login, and the address kept without them. Null for text that is no address.
 */
internal fun parseLogin(text: String): Login? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return null
    val withScheme = if (trimmed.startsWith("http://", true) || trimmed.startsWith("https://", true)) trimmed
    else "http://$trimmed"
    val url = withScheme.toHttpUrlOrNull() ?: return null
    return Login(
        url = url.newBuilder().username("").password("").build().toString(),
        user = url.username,
        pasw = url.password,
    )
}

/**
 * The reason a failed detection or login is shown with: a ConnectionError as it is, an address
 * that can't be parsed or resolved as HOST, a refused connection as OFFLINE, anything else as
 * ConnectionError maps it (401 as AUTH, a timeout as TIMEOUT, a redirect as REDIRECT).
 */
internal fun connectionError(t: Throwable): ConnectionError = when (t) {
    is ConnectionError -> t
    is IllegalArgumentException, is UnknownHostException -> ConnectionError(ConnectionError.Reason.HOST)
    is ConnectException -> ConnectionError(ConnectionError.Reason.OFFLINE)
    else -> ConnectionError(t)
}
