package com.pelrafen.api.cloud

import com.pelrafen.api.util.ApiServiceFactory
import com.pelrafen.api.util.Cache
import com.pelrafen.api.util.SuperclassExclusionStrategy
import com.pelrafen.api.util.oauth2.CloudAuthenticator
import com.pelrafen.model.CameraCredentials
import com.pelrafen.model.CameraDomain
import com.pelrafen.model.CameraStorageState
import com.pelrafen.model.DeviceConnectionRequest
import com.pelrafen.model.DeviceConnectionResponse
import com.pelrafen.model.DeviceDomainId
import com.pelrafen.model.DeviceTunnelResponse
import com.pelrafen.model.DevicesRegistryResponse
import com.pelrafen.model.Server
import com.pelrafen.model.cloud.AboutResponse
import com.pelrafen.model.cloud.BaseResponse
import com.pelrafen.model.cloud.BaseResponseV1
import com.pelrafen.model.cloud.KeysResponse
import com.pelrafen.model.cloud.LoginData
import com.pelrafen.model.cloud.LoginDataFb
import com.pelrafen.model.cloud.LoginDataGp
import com.pelrafen.model.cloud.LoginDataVk
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.model.cloud.LoginResponse
import com.pelrafen.model.cloud.OtpVerify
import com.pelrafen.model.cloud.OtpVerifyEmail
import com.pelrafen.model.cloud.OtpVerifyMS
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.DashboardPreview
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Query
import com.pelrafen.model.cloud.dashboards.QueryResult
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.UserInfo
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.ListRequest
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.face.MetaData
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import com.pelrafen.model.cloud.lists.lpr.LprNumberRequest
import com.fleeksoft.ksoup.Ksoup
import com.google.gson.GsonBuilder
import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import javax.security.auth.login.LoginException
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.lang3.NotImplementedException
import retrofit2.HttpException
import retrofit2.Response

class AxxonCloudClient(private val apiServiceFactory: ApiServiceFactory, private var cloudServerUrl: String) : IAxxonCloudClient {

    /**
     * Keeps tokens only in memory, so they are lost with this instance. An id of -1 and empty
     * strings mean nothing is stored yet.
     */
    inner class MemoryTokenStorage : TokenStorage {
        override var id: Long = -1
        override var accessToken: String = ""
        override var refreshToken: String = ""
        override var loginProvider: LoginProvider = LoginProvider.Unknown
        override var username: String = ""
        override var avatarUrl: String = ""
    }

    override var url: String
        get() = cloudServerUrl
        set(value) {
            // Every service is rebuilt against the new base URL. The sub-clients below read the
            // service fields on each call, so they switch over without being recreated.
            cloudServerUrl = value
            log.info("cloud url=$value")
            makeServices()
        }

    override val authenticator: Authenticator
        get() = cloudAuthenticator

    override fun faces(): IAxxonCloudClient.Faces {
        return faces
    }

    override fun lpr(): IAxxonCloudClient.Lpr {
        return lpr
    }

    override fun dashboards(): IAxxonCloudClient.Dashboards {
        return dashboards
    }

    override fun user(): IAxxonCloudClient.User {
        return user
    }

    override fun domains(): IAxxonCloudClient.Domains {
        return domains
    }

    override fun cameras(): IAxxonCloudClient.Cameras {
        return cameras
    }

    /**
     * The same instance is returned on every call. The services it uses are looked up at call
     * time, so makeServices does not stale them.
     */
    private val user = UserImpl()
    private val domains = DomainsImpl()
    private val cameras = CamerasImpl()
    private val dashboards = DashboardsImpl()
    private val lpr = LprImpl()
    private val faces = FacesImpl()

    override suspend fun updateTokens() {
        // This fails before any network call, so a logged-out client never sends a refresh
        // request.
        if (tokenStorage.refreshToken.isEmpty()) throw LoginException("refreshToken is empty")
        // Only the hash is logged, so log output never holds the token itself.
        log.info("refresh tokens with RT: ${tokenStorage.refreshToken.hashCode()}")
        val p = tokensService.tokens()
        setTokens(p.accessToken, p.refreshToken)
    }

    private fun setTokens(at: String, rt: String) {
        log.info("save cloud tokens: ")
        log.info("\t\tRT: ${rt.hashCode()}")
        log.info("\t\tAT: ${at.hashCode() }")
        tokenStorage.accessToken = at
        tokenStorage.refreshToken = rt
        // Services are recreated after every token change, including clearing them to empty
        // strings on logout.
        makeServices()
    }

    override suspend fun checkAuthorisation(): Boolean {
        return try {
            // The token endpoint serves as a cheap probe of whether the stored tokens are still
            // accepted.
            domains.domainAddToken()
            true
        } catch(t: Exception) {
            // Only a 401 or 404 response, or any failure that is not an HttpException (network
            // errors included), counts as not authorised. Other HTTP errors, such as a 500, and an
            // HttpException without a response still return true.
            when (t) {
                is HttpException -> {
                    val response = t.response()
                    if (response != null) {
                        if (response.code() != 401 && response.code() != 404) {
                            // HTTP 401 — Unauthorized.
                            true
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                }
                else -> {
                    false
                }
            }
        }
    }

    override suspend fun about(): AboutResponse.ResultObject {
        val r = commonService.about()
        // A non-200 status in the body is raised with the server's result text as the message.
        if (r.statusCode != 200) {
            throw RuntimeException(r.result)
        }
        return r.resultObject
    }

    override suspend fun check(): String {
        val client = OkHttpClient()
        val request = Request.Builder().url(cloudServerUrl).build()
        val response = client.newCall(request).execute()
        var cloudName = ""
        if (response.isSuccessful) {
            // OkHttp follows redirects, so the final request URL can differ from the configured
            // one. When it does, the redirected URL is adopted and all services are rebuilt.
            if (response.request.url != cloudServerUrl.toHttpUrl()) {
                cloudServerUrl = response.request.url.toString()
                makeServices()
            }

            val html = response.body?.string() ?: ""
            val doc = Ksoup.parse(html)
            val title = doc.head().getElementById("title")
            // An empty string is returned when the response fails or the head has no element with
            // id "title".
            if (title != null) cloudName = title.data()
        }
        // The response is closed on both the success and failure paths.
        response.close()
        return cloudName
    }

    override suspend fun favicon(): InputStream {
        val r = commonService.favicon()
        return r.byteStream()
    }

    private lateinit var loginService: AxxonCloudApi.Login
    private lateinit var tokensService: AxxonCloudApi.Tokens
    private lateinit var commonService: AxxonCloudApi
    private lateinit var domainsService: AxxonCloudApi.Domains
    private lateinit var camerasService: AxxonCloudApi.Cameras
    private lateinit var dashboardsService: AxxonCloudApi.Dashboards
    private lateinit var lprService: AxxonCloudApi.Lpr
    private lateinit var facesService: AxxonCloudApi.Faces
    private lateinit var cloudAuthenticator: CloudAuthenticator

    /**
     * Every call replaces all services. Only the domains, dashboards, LPR and faces services get
     * cloudAuthenticator; the common, tokens, login and cameras services get null. The
     * authenticator is created before the services that take it.
     */
    private fun makeServices() {
        commonService = apiServiceFactory.createCloudService(AxxonCloudApi::class.java, cloudServerUrl, false, null)
        tokensService = apiServiceFactory.createCloudService(AxxonCloudApi.Tokens::class.java, cloudServerUrl, true, null)
        cloudAuthenticator = CloudAuthenticator(this)
        loginService = apiServiceFactory.createCloudService(AxxonCloudApi.Login::class.java, cloudServerUrl, false, null)
        domainsService = apiServiceFactory.createCloudService(AxxonCloudApi.Domains::class.java, cloudServerUrl, false, cloudAuthenticator)
        camerasService = apiServiceFactory.createCloudService(AxxonCloudApi.Cameras::class.java, cloudServerUrl, false, null)
        dashboardsService = apiServiceFactory.createCloudService(AxxonCloudApi.Dashboards::class.java, cloudServerUrl, false, cloudAuthenticator)
        lprService = apiServiceFactory.createCloudService(AxxonCloudApi.Lpr::class.java, cloudServerUrl, false, cloudAuthenticator)
        facesService = apiServiceFactory.createCloudService(AxxonCloudApi.Faces::class.java, cloudServerUrl, false, cloudAuthenticator)
    }

    inner class UserImpl : IAxxonCloudClient.User {
        override suspend fun login(login: String, password: String): LoginResponse {
            if(login.isEmpty() || password.isEmpty()) throw LoginException("login or password is empty")
            val p = loginService.login(LoginData(login, password))
            // When the server asks for a one-time code, this throws OtpRequestException carrying
            // the response, and no tokens are stored. The caller then finishes the login through
            // otpVerify.
            check2FA(p)
            p.withLoginProvider(LoginProvider.AxxonNet)
            setTokens(p.accessToken, p.refreshToken)
            return p
        }

        private fun check2FA(p: LoginResponse): LoginResponse {
            if (p.needOTPCheck) {
                throw IAxxonCloudClient.User.OtpRequestException(p)
            } else {
                return p
            }
        }

        override suspend fun loginFb(loginData: LoginDataFb): LoginResponse {
            val response = loginService.loginFb(loginData)
            response.withLoginProvider(LoginProvider.Facebook)
            setTokens(response.accessToken, response.refreshToken)
            return response
        }

        override suspend fun loginVk(loginData: LoginDataVk): LoginResponse {
            val response = loginService.loginVk(loginData)
            response.withLoginProvider(LoginProvider.VKontakte)
            setTokens(response.accessToken, response.refreshToken)
            return response
        }

        override suspend fun loginGp(loginData: LoginDataGp): LoginResponse {
            val response = loginService.loginGp(loginData)
            response.withLoginProvider(LoginProvider.Google)
            setTokens(response.accessToken, response.refreshToken)
            return response
        }

        override suspend fun logout(): BaseResponse {
            // Local tokens are cleared before the server call, so the client is logged out locally
            // even if the logout request fails.
            setTokens("", "")
            log.info("Logout from Cloud")

            return loginService.logout()
        }

        override suspend fun otpVerify(data: OtpVerify): LoginResponse {
            // Only email and MS verification are handled. Any other OtpVerify type throws before
            // tokens change.
            val response = when (data) {
                is OtpVerifyEmail -> loginService.otpVerifyEmail(data)
                is OtpVerifyMS -> loginService.otpVerifyMS(data)
                else -> throw NotImplementedException("unknown otp verify method")
            }

            response.withLoginProvider(LoginProvider.AxxonNet)
            setTokens(response.accessToken, response.refreshToken)
            return response
        }
    }

    inner class DomainsImpl : IAxxonCloudClient.Domains {
        override suspend fun servers(): List<Server> {
            val domains = domainsService.domains(200, 0).domains
            domains.forEach {
                println(it.toString())
            }
            // Invisible domains are dropped. Each remaining publicURL is rewritten in place on the
            // response object before the Server is built.
            return domains.filter { it.isVisible }.map {
                it.publicURL = replaceLocalCloudUrlToReal(it.publicURL ?: "")
                Server.createCloud(it)
            }.toList()
        }

        private fun replaceLocalCloudUrlToReal(publicURL: String): String {
            var result = publicURL;
            try {
                val cloudUrl = cloudServerUrl.toHttpUrl()
                result = "${cloudUrl.scheme}:${result.replace("vmscloud.local", cloudUrl.host)}"
            } catch (ex: Exception) {
            }
            return result
        }

        override suspend fun delete(domainId: Long): Long {
            domainsService.delete(domainId)
            return domainId
        }

        override suspend fun domainAddToken(): String {
            val r = domainsService.domainAddTokens()
            // A missing token is reported with the server's description as the message.
            return r.token ?: throw RuntimeException(r.description)
        }

        override suspend fun getCameraBinding(cameraDomainId: Long): Long {
            val i = domainsService.getCameraBinding(cameraDomainId)
            return i.domainId.toLong()
        }

        override suspend fun bindCameraToServer(serverDomainId: Long, cameraDomain: CameraDomain) {
            domainsService.bindCameraToServer(serverDomainId, cameraDomain)
        }

        override suspend fun unbindCameraFromServer(serverDomainId: Long, cameraDomainId: Long) {
            val id = DeviceDomainId()
            id.deviceDomainId = cameraDomainId
            domainsService.unbindCameraFromServer(serverDomainId, id)
        }

        override suspend fun setCameraCredentials(deviceId: String, user: String, password: String) {
            val body = CameraCredentials(user, password)
            domainsService.setCameraCredentials(deviceId, body)
        }

        override suspend fun reqisterDevice(request: DeviceConnectionRequest): DeviceConnectionResponse {
            return domainsService.tunnelDevices(request);
        }

        override suspend fun getDeviceInfo(deviceId: String): DeviceTunnelResponse {
            return domainsService.getDeviceInfo(deviceId);
        }

        override suspend fun getDevices(domainIds: String): List<DevicesRegistryResponse.Domain> {
            return domainsService.getDevices(domainIds).domainDevices;
        }

        override suspend fun getKeys(domainId: Long): List<KeysResponse.License> {
            val response = domainsService.keys(domainId)
            return response.licenses
        }
    }

    inner class CamerasImpl : IAxxonCloudClient.Cameras {
        override suspend fun getEmbeddedStorageState(cameraDomainId: Long): Boolean {
            val r = camerasService.getEmbeddedStorage(cameraDomainId)
            return r.state
        }

        override suspend fun setEmbeddedStorageState(cameraDomainId: Long, isEnabled: Boolean) {
            val cameraStorageState =  CameraStorageState()
            cameraStorageState.state = isEnabled
            camerasService.setEmbeddedStorage(cameraDomainId, cameraStorageState)
            getEmbeddedStorageState(cameraDomainId) // re-read the state from the server
        }
    }

    inner class DashboardsImpl : IAxxonCloudClient.Dashboards {
        /**
         * Cached dashboard lookups are reused for 12 hours before being fetched again.
         */
        private val expireTime: Long = 12
        private val expireTimeUnit = TimeUnit.HOURS

        override suspend fun translations(lang: String, cache: Cache<List<Translation>>): List<Translation> {
            val key = "dictionary"
            val cached = cache.getExpired(key, expireTime, expireTimeUnit)
            return if (cached != null ) cached else {
                val result = dashboardsService.dictionary(lang)
                cache.put(key, result)
                result
            }
        }

        override suspend fun timeperiods(lang: String, cache: Cache<List<Period>>) : List<Period> {
            val key = "timeperiods"
            val cached = cache.getExpired(key, expireTime, expireTimeUnit)
            return if (cached != null ) cached else  {
                val result = dashboardsService.timeperiods(lang)
                cache.put(key, result)
                result
            }
        }

        override suspend fun fields(type: String, name: String, lang: String, cache: Cache<Map<String, String>>): Map<String, String> {
            // The cache key is only the field name.
            val cached = cache.getExpired(name, expireTime, expireTimeUnit)
            return if (cached != null ) cached else  {
                val result = dashboardsService.field(type, name, lang, null).result
                // Entries without a "key" are dropped. If a key repeats, associate keeps the last
                // entry.
                val v = result.filter{ getKey(it) != null }
                    .associate {
                        val key: String = getKey(it) ?: ""
                        key to getValue(it)
                    }
                cache.put(name, v)
                v
            }
        }

        private fun getKey(map: Map<String, String>): String? {
            return map["key"]
        }

        /**
         * The value is chosen in this order: a non-empty "value", then a non-empty "translation",
         * then the key. For example, {key:"a", value:"", translation:"A"} gives "A".
         */
        private fun getValue(map: Map<String, String>): String {
            return if (map["value"].isNullOrEmpty()) {
                if (map["translation"].isNullOrEmpty())
                    map["key"].toString()
                else map["translation"].toString()
            } else map["value"].toString()
        }

        override suspend fun query(query: Query): QueryResult {
            return dashboardsService.query(query)
        }

        override suspend fun dashboard(id: String): Dashboard {
            return dashboardsService.dashboard(id)
        }

        override suspend fun dashboards(): List<Dashboard> {
            // The dashboards request needs the user id, so userInfo is fetched first.
            val user = dashboardsService.userInfo()
            return dashboardsService.dashboards(user.userId)
        }

        override suspend fun store(query:String, lang: String, page:Int, rowsPerPage:Int): List<DashboardPreview> {
            return dashboardsService.store(query, lang, page, rowsPerPage)
        }

        override suspend fun userInfo(): UserInfo {
            return dashboardsService.userInfo()
        }
    }

    inner class LprImpl : IAxxonCloudClient.Lpr {
        override suspend fun getLists(): List<ListResponse> {
            return lprService.getLprLists(1000, 0)
        }

        override suspend fun newList(name: String, description: String, score: Float): ListResponse {
            val r = lprService.createLprList(ListRequest(description, name))
            return processResponse(r)
        }

        override suspend fun editList(id: Long, name: String, description: String, score: Float) {
            val r = lprService.updateLprList(id, ListRequest(description, name))
            processResponse(r)
        }

        override suspend fun removeList(id: Long) {
            lprService.deleteLprList(id)
        }

        override suspend fun getNumbers(lprListId: Long, count: Int): List<LprNumber> {
            return lprService.getLprNumbers(lprListId, 100, count).lprNumbers
        }

        override suspend fun newNumber(lprListId: Long, number: String, comment: String, expiresAt: Long): LprNumber {
            // Zero means no expiry and sends null. Any other value must be at least 60 000 ms (one
            // minute) after now. It is sent as an ISO-8601 UTC string from Instant.toString.
            val dateParam = if (expiresAt == 0L) null else {
                if (expiresAt < Instant.now().toEpochMilli() + 60 * 1000) {
                    throw CloudApiError(CloudApiError.Reason.INCORRECT_EXPIRE, "expiration time cannot be less than the current time")
                }
                Instant.ofEpochMilli(expiresAt).toString()
            }
            val lprArray = listOf(LprNumberRequest(comment, dateParam, number))
            val r = lprService.createLprNumber(lprListId, lprArray)
            // The server answers with a list, and the first element is the created number. An
            // empty list throws NoSuchElementException.
            return processResponse(r).first()
        }

        override suspend fun editNumber(id: Long, number: String, comment: String, expiresAt: Long) {
            // Unlike newNumber, zero here sends an empty string rather than null. The same
            // one-minute minimum applies otherwise.
            val dateParam = if (expiresAt == 0L) "" else {
                if (expiresAt < Instant.now().toEpochMilli() + 60 * 1000) {
                    throw CloudApiError(CloudApiError.Reason.INCORRECT_EXPIRE, "expiration date cannot be less than the current time")
                }
                Instant.ofEpochMilli(expiresAt).toString()
            }
            val r = lprService.updateLprNumber(id, LprNumberRequest(comment, dateParam, number))
            processResponse(r)
        }

        override suspend fun removeNumber(id: Long) {
            lprService.deleteLprNumber(id)
        }

        /**
         * A successful response must have a body, or the !! throws. Error bodies are read as
         * BaseResponse and rethrown as CloudApiError.
         */
        private fun <T> processResponse(r: Response<T>): T {
            if (r.isSuccessful) {
                return r.body()!!
            }
            val gson = GsonBuilder()
                .addSerializationExclusionStrategy(SuperclassExclusionStrategy())
                .addDeserializationExclusionStrategy(SuperclassExclusionStrategy())
                .create()
            throw CloudApiError(gson.fromJson(r.errorBody()?.string(), BaseResponse::class.java)!!)
        }

    }

    inner class FacesImpl : IAxxonCloudClient.Faces {
        override suspend fun getLists(): List<ListResponse> {
            val listResponse = facesService.faceLists()
            return listResponse.resultObject
        }

        override suspend fun newList(name: String, description: String, score: Float): ListResponse {
            val r = facesService.createFaceList(ListRequest(description, name, score))
            return processResponse(r).resultObject
        }

        override suspend fun editList(id: Long, name: String, description: String, score: Float) {
            val r = facesService.updateFaceList(id, ListRequest(description, name, score))
            processResponse(r)
        }

        override suspend fun removeList(id: Long) {
            facesService.deleteFaceList(id)
        }

        override suspend fun getFaces(faceListId: Long, count: Int): List<Face> {
            // Faces are requested ordered by "uploadedTime".
            val f = facesService.facesFromList(faceListId, 100, count, "uploadedTime")
            return f.resultObject.faces
        }

        override suspend fun newFace(faceListId: Long, byteArray: ByteArray) {
            val fileBody = byteArray.toRequestBody("image/jpeg".toMediaTypeOrNull())
            // The file name is the local time in yyyyMMdd_HHmmss form, so two uploads within the
            // same second get the same name. The image is sent as JPEG in the "file" form field.
            val formatter = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val filename = formatter.format(Date())
            val filePart = MultipartBody.Part.createFormData("file", filename, fileBody)
            facesService.createFace(faceListId, filePart)
        }

        override suspend fun editFace(id: Long, body: MetaData) {
            // Limits are checked before any request, on String.length (UTF-16 units). The name
            // must be 1–255; surname, department and title at most 255; comment and additional
            // comment at most 1024. The first limit broken decides the error reason.
            val l = body.name.length
            if (l !in 1..255) {
                throw CloudApiError(CloudApiError.Reason.NAME_LENGTH)
            }
            if (body.surname.length > 255) {
                throw CloudApiError(CloudApiError.Reason.LONG_SURNAME)
            }
            if (body.comment.length > 1024) {
                throw CloudApiError(CloudApiError.Reason.LONG_COMMENT)
            }
            if (body.additionalComment.length > 1024) {
                throw CloudApiError(CloudApiError.Reason.LONG_ADD_COMMENT)
            }
            if (body.department.length > 255) {
                throw CloudApiError(CloudApiError.Reason.LONG_DEPARTMENT)
            }
            if (body.title.length > 255) {
                throw CloudApiError(CloudApiError.Reason.LONG_TITLE)
            }
            facesService.updateFaceMeta(id, Face(meta = body))
        }

        override suspend fun removeFace(id: Long) {
            facesService.deleteFace(id)
        }

        /**
         * process server cloud errors
         */
        private fun <T> processResponse(r: Response<T>): T {
            if (r.isSuccessful) {
                return r.body()!!
            }
            val gson = GsonBuilder()
                .addSerializationExclusionStrategy(SuperclassExclusionStrategy())
                .addDeserializationExclusionStrategy(SuperclassExclusionStrategy())
                .create()
            // The faces API error body is read as BaseResponseV1, unlike the LPR path, which uses
            // BaseResponse.
            throw CloudApiError(gson.fromJson(r.errorBody()?.string(), BaseResponseV1::class.java)!!)
        }
    }

    private val log: Logger = Logger.getLogger(AxxonCloudClient::class.java.name)

    /**
     * Kotlin runs initialisers in declaration order, so this fills the lateinit services once,
     * after log and the sub-clients exist.
     */
    init {
        makeServices()
    }

    override var tokenStorage: TokenStorage = MemoryTokenStorage()
        set(value) {
            field = value
            apiServiceFactory.withTokenStorage(tokenStorage)
        }

    override var username: String = ""
}
