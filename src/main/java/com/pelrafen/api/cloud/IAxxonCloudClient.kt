/*
 * Declares the contract of a cloud API client as one root interface whose factory methods return
 * grouped sub-APIs for accounts, domains, cameras, plate and face lists, and dashboards. The root
 * holds mutable session state (username, token storage and base url) alongside an OkHttp
 * Authenticator. Nearly all calls are suspend functions and must run inside a coroutine. Lpr and
 * Faces both extend Lists, so one object of either kind manages its lists and also the entries
 * within a list picked by id.
 */
package com.pelrafen.api.cloud

import com.pelrafen.api.util.Cache
import com.pelrafen.model.CameraDomain
import com.pelrafen.model.DeviceConnectionRequest
import com.pelrafen.model.DeviceConnectionResponse
import com.pelrafen.model.DeviceTunnelResponse
import com.pelrafen.model.DevicesRegistryResponse
import com.pelrafen.model.Server
import com.pelrafen.model.cloud.AboutResponse
import com.pelrafen.model.cloud.BaseResponse
import com.pelrafen.model.cloud.KeysResponse
import com.pelrafen.model.cloud.LoginDataFb
import com.pelrafen.model.cloud.LoginDataGp
import com.pelrafen.model.cloud.LoginDataVk
import com.pelrafen.model.cloud.LoginResponse
import com.pelrafen.model.cloud.OtpVerify
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.DashboardPreview
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Query
import com.pelrafen.model.cloud.dashboards.QueryResult
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.UserInfo
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.face.MetaData
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import java.io.IOException
import java.io.InputStream
import okhttp3.Authenticator

interface IAxxonCloudClient {
    var username: String
    /**
     * Both username and tokenStorage are var, so the session data can be swapped on a live client.
     */
    var tokenStorage: TokenStorage

    fun user(): User
    fun domains(): Domains
    fun cameras(): Cameras
    fun dashboards(): Dashboards

    /**
     * OkHttp calls an Authenticator when a response demands credentials, such as a 401, to build a
     * retried request.
     */
    val authenticator: Authenticator

    var url: String

    @Throws(IOException::class)
    suspend fun check(): String

    /**
     * @return favicon as an input stream
     */
    suspend fun favicon(): InputStream

    suspend fun about(): AboutResponse.ResultObject

    suspend fun checkAuthorisation(): Boolean

    suspend fun updateTokens()

    fun lpr(): Lpr

    fun faces(): Faces

    interface User {
        suspend fun login(login: String, password: String): LoginResponse

        suspend fun loginGp(loginData: LoginDataGp): LoginResponse

        suspend fun loginFb(loginData: LoginDataFb): LoginResponse

        suspend fun loginVk(loginData: LoginDataVk): LoginResponse

        suspend fun otpVerify(data: OtpVerify): LoginResponse

        suspend fun logout(): BaseResponse

        /**
         * Carries the LoginResponse, so a caller catching it still gets the server reply; as a
         * RuntimeException it need not be declared.
         */
        class OtpRequestException(val loginResponse: LoginResponse) : RuntimeException()
    }

    interface Domains {
        suspend fun servers(): List<Server>

        /**
         * Elements of the returned list are nullable, so callers must skip null entries;
         * getDevices does the same.
         */
        suspend fun getKeys(domainId: Long): List<KeysResponse.License?>

        suspend fun getDevices(domainIds: String): List<DevicesRegistryResponse.Domain?>

        suspend fun reqisterDevice(request: DeviceConnectionRequest): DeviceConnectionResponse

        suspend fun setCameraCredentials(
            deviceId: String,
            user: String,
            password: String
        )

        suspend fun getDeviceInfo(deviceId: String): DeviceTunnelResponse

        suspend fun domainAddToken(): String

        suspend fun delete(domainId: Long): Long

        suspend fun getCameraBinding(cameraDomainId: Long): Long

        suspend fun unbindCameraFromServer(serverDomainId: Long, cameraDomainId: Long)

        suspend fun bindCameraToServer(serverDomainId: Long, cameraDomain: CameraDomain)
    }

    interface Cameras {

        suspend fun getEmbeddedStorageState(cameraDomainId: Long):Boolean

        suspend fun setEmbeddedStorageState(cameraDomainId: Long, isEnabled: Boolean)
    }

    interface Lists {
        suspend fun getLists(): List<ListResponse?>
        /**
         * Only newList and editList declare CloudApiError and IOException; getLists and removeList
         * declare nothing.
         */
        @Throws(CloudApiError::class, IOException::class)
        suspend fun newList(name: String, description: String, score:Float): ListResponse
        @Throws(CloudApiError::class, IOException::class)
        suspend fun editList(id: Long, name: String, description: String, score: Float)
        suspend fun removeList(id: Long)
    }

    interface Lpr : Lists {
        /**
         * getNumbers and getFaces both default their second argument to 0, and both return lists
         * with nullable elements.
         */
        suspend fun getNumbers(lprListId: Long, count: Int = 0): List<LprNumber?>
        suspend fun newNumber(lprListId: Long, number: String, comment: String, expiresAt: Long): LprNumber
        suspend fun editNumber(id: Long, number: String, comment: String, expiresAt: Long)
        suspend fun removeNumber(id: Long)
    }

    /**
     * Inherits list management from Lists; faces then belong to the list given by its id.
     */
    interface Faces : Lists {
        suspend fun getFaces(listId: Long, totalLoaded: Int = 0): List<Face?>
        suspend fun newFace(faceListId: Long, image: ByteArray)
        suspend fun editFace(id: Long, body: MetaData)
        suspend fun removeFace(id: Long)
    }

    /**
     * Translations, fields and timeperiods take a Cache supplied by the caller. store() defaults
     * to page 0 with 1000 rows per page.
     */
    interface Dashboards {
        suspend fun userInfo(): UserInfo
        /**
         * Each of these three methods takes the element type of its Cache as its own return type.
         */
        suspend fun translations(lang: String, cache: Cache<List<Translation>>): List<Translation>
        suspend fun fields(type: String, name: String, lang: String, cache: Cache<Map<String, String>>): Map<String, String>
        suspend fun timeperiods(lang: String, cache: Cache<List<Period>>): List<Period>
        suspend fun dashboards(): List<Dashboard>
        suspend fun dashboard(id: String): Dashboard
        /**
         * query and lang default to empty strings, so store() can be called with no arguments.
         */
        suspend fun store(
            query: String = "",
            lang: String = "",
            page: Int = 0,
            rowsPerPage: Int = 1000
        ): List<DashboardPreview>

        suspend fun query(query: Query): QueryResult
    }
}
