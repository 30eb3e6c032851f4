/*
 * Declares the Retrofit service contracts for a cloud backend. The root interface holds the
 * `about` and `favicon` calls. Nested interfaces group the rest: domains and devices, camera
 * storage, login, tokens, LPR lists, face lists and dashboards. Each nested interface is its own
 * type, so an implementation of each is created separately from a Retrofit instance. Every path is
 * relative and starts with one of three version prefixes, which resolve against the base URL.
 * Suspend calls return the parsed body and throw on a non-2xx status, except those declared as
 * `Response<T>`, which hand back the status for the caller to check.
 */
package com.pelrafen.api.cloud

import com.pelrafen.model.CameraCredentials
import com.pelrafen.model.CameraDomain
import com.pelrafen.model.CameraStorageState
import com.pelrafen.model.DeviceConnectionRequest
import com.pelrafen.model.DeviceConnectionResponse
import com.pelrafen.model.DeviceDomainId
import com.pelrafen.model.DeviceTunnelResponse
import com.pelrafen.model.DevicesRegistryResponse
import com.pelrafen.model.DomainOfCamera
import com.pelrafen.model.cloud.AboutResponse
import com.pelrafen.model.cloud.BaseResponse
import com.pelrafen.model.cloud.BaseResponseV1
import com.pelrafen.model.cloud.DomainAddTokenResponse
import com.pelrafen.model.cloud.DomainsResponse
import com.pelrafen.model.cloud.KeysResponse
import com.pelrafen.model.cloud.LoginData
import com.pelrafen.model.cloud.LoginDataFb
import com.pelrafen.model.cloud.LoginDataGp
import com.pelrafen.model.cloud.LoginDataVk
import com.pelrafen.model.cloud.LoginResponse
import com.pelrafen.model.cloud.OtpVerifyEmail
import com.pelrafen.model.cloud.OtpVerifyMS
import com.pelrafen.model.cloud.dashboards.Dashboard
import com.pelrafen.model.cloud.dashboards.DashboardPreview
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.QueryResult
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.model.cloud.dashboards.UserInfo
import com.pelrafen.model.cloud.lists.ListRequest
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.face.FacesFromListResponse
import com.pelrafen.model.cloud.lists.face.ResultObject
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import com.pelrafen.model.cloud.lists.lpr.LprNumberRequest
import com.pelrafen.model.cloud.lists.lpr.LprNumberResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface AxxonCloudApi {

    /**
     * These are `const` because annotation arguments must be compile-time constants. They have no
     * leading slash, so they append to the base URL's path instead of replacing it.
     */
    companion object {
        const val suffix_v1 = "api/v1/"
        const val suffix_v2 = "api/v2/"
        const val suffix_v3 = "api/v3/ac-backend/"
    }

    @GET("${suffix_v1}about")
    suspend fun about(): AboutResponse

    /**
     * The raw `ResponseBody` is not parsed, and the caller must read or close it to release the
     * connection.
     */
    @GET("favicon.ico")
    suspend fun favicon(): ResponseBody

    /**
     * Covers domain listing and deletion, keys, add-tokens, tunnelled devices and camera-to-server
     * binding, across both the v1 and v3 prefixes.
     */
    interface Domains {
        /**
         * `encoded = true` sends the bracketed names `page[limit]` and `page[offset]` and their
         * values as written, without percent-encoding. Paging is by limit and offset, so offset 20
         * with limit 10 asks for the third page of ten.
         */
        @GET("${suffix_v3}domains")
        suspend fun domains(
            @Query("page[limit]", encoded = true) limit: Int,
            @Query("page[offset]", encoded = true) offset: Int
        ): DomainsResponse

        @DELETE("${suffix_v3}domains/{domainId}")
        suspend fun delete(
            @Path("domainId") domainId: Long
        ): BaseResponse

       @GET("${suffix_v3}domains/{domainId}/keys")
        suspend fun keys(
            @Path("domainId") domainId: Long
        ): KeysResponse

        @POST("${suffix_v3}domainAddTokens")
        suspend fun domainAddTokens(): DomainAddTokenResponse

        @POST("${suffix_v3}tunnelDevices")
        suspend fun tunnelDevices(
            @Body data: DeviceConnectionRequest
        ): DeviceConnectionResponse

        /**
         * All domain ids travel as one string, so any joining of several ids must happen before
         * the call.
         */
        @GET("${suffix_v1}deviceregistry/devices")
        suspend fun getDevices(
            @Query("domainIds") domainIds: String
        ): DevicesRegistryResponse

        @GET("${suffix_v1}deviceregistry/devices/tunnel/{deviceId}")
        suspend fun getDeviceInfo(
            @Path("deviceId") deviceId: String
        ): DeviceTunnelResponse

        /**
         * A `Unit` return discards the response body, and a failing status still throws.
         */
        @PATCH("${suffix_v1}deviceregistry/devices/tunnel/credentials/{deviceId}")
        suspend fun setCameraCredentials(
            @Path("deviceId") deviceId: String,
            @Body data: CameraCredentials
        )

        @GET("${suffix_v3}cameras/{cameraDomainId}/domain")
        suspend fun getCameraBinding(
            @Path("cameraDomainId") cameraDomainId: Long
        ): DomainOfCamera

        @POST("${suffix_v3}domains/{serverDomainId}/cameras")
        suspend fun bindCameraToServer(
            @Path("serverDomainId") serverDomainId: Long,
            @Body cameraDomain: CameraDomain
        )

        @HTTP(method = "DELETE", path = "${suffix_v3}domains/{serverDomainId}/cameras", hasBody = true)
        suspend fun unbindCameraFromServer(
            @Path("serverDomainId") serverDomainId: Long,
            @Body deviceDomainId: DeviceDomainId
        )
    }

    /**
     * Reads and writes one camera's embedded-storage state on the same path, GET to read and POST
     * to write.
     */
    interface Cameras {
        @GET("${suffix_v3}cameras/{cameraDomainId}/embeddedStorage")
        suspend fun getEmbeddedStorage(
            @Path("cameraDomainId") cameraDomainId: Long
        ): CameraStorageState

        @POST("${suffix_v3}cameras/{cameraDomainId}/embeddedStorage")
        suspend fun setEmbeddedStorage(
            @Path("cameraDomainId") cameraDomainId: Long,
            @Body state: CameraStorageState
        )
    }

    /**
     * Every login variant, including both OTP checks, returns `LoginResponse`. The emailed-code
     * check is a POST to `otp/verify`, while the other code check is a PATCH to `users/totp`.
     */
    interface Login {
        @POST("${suffix_v3}users/login")
        suspend fun login(@Body body: LoginData): LoginResponse

        @POST("${suffix_v3}users/logout")
        suspend fun logout(): BaseResponse

        @POST("${suffix_v3}users/loginByGoogleToken")
        suspend fun loginGp(@Body body: LoginDataGp): LoginResponse

        @POST("${suffix_v3}users/fbLoginMobile")
        suspend fun loginFb(@Body body: LoginDataFb): LoginResponse

        @POST("${suffix_v3}users/vkLoginMobile")
        suspend fun loginVk(@Body body: LoginDataVk): LoginResponse

        @POST("${suffix_v3}users/otp/verify")
        suspend fun otpVerifyEmail(@Body body: OtpVerifyEmail): LoginResponse

        @PATCH("${suffix_v3}users/totp")
        suspend fun otpVerifyMS(@Body body: OtpVerifyMS): LoginResponse
    }

    /**
     * A POST with no parameters. It returns the same `LoginResponse` type as the login calls.
     */
    interface Tokens {
        @POST("${suffix_v3}auth/tokens")
        suspend fun tokens(): LoginResponse
    }

    /**
     * LPR lists and their numbers on the v3 prefix. Lists come back as a bare JSON array, not a
     * wrapper object.
     */
    interface Lpr {
        @GET("${suffix_v3}lpr/list")
        suspend fun getLprLists(
            @Query("page[limit]", encoded = true) limit: Int,
            @Query("page[offset]", encoded = true) offset: Int
        ): List<ListResponse>

        /**
         * Wrapping the result in `Response` means a non-2xx status does not throw. The caller must
         * check `isSuccessful`, because `body()` is null on an error status.
         */
        @POST("${suffix_v3}lpr/list")
        suspend fun createLprList(@Body body: ListRequest): Response<ListResponse>

        /**
         * The update reply is returned raw inside `Response`, so the caller checks the status and
         * closes the body.
         */
        @PATCH("${suffix_v3}lpr/list/{lprListId}")
        suspend fun updateLprList(
            @Path("lprListId", encoded = true ) lprListId: Long,
            @Body body: ListRequest
        ): Response<ResponseBody>

        /**
         * `encoded = true` on a path inserts the value without escaping. With a `Long` id, this
         * only ever puts digits into the path.
         */
        @DELETE("${suffix_v3}lpr/list/{lprListId}")
        suspend fun deleteLprList(@Path("lprListId", encoded = true ) lprListId: Long)

        @GET("${suffix_v3}lpr/list/{lprListId}/number")
        suspend fun getLprNumbers(
            @Path("lprListId", encoded = true ) lprListId: Long,
            @Query("page[limit]", encoded = true) limit: Int,
            @Query("page[offset]", encoded = true) offset: Int
        ): LprNumberResponse

        /**
         * The body is a list, so several numbers can be added to one list in a single request. The
         * created numbers come back as a list.
         */
        @POST("${suffix_v3}lpr/list/{lprListId}/number")
        suspend fun createLprNumber(
            @Path("lprListId", encoded = true ) lprListId: Long,
            @Body body: List<LprNumberRequest>
        ): Response<List<LprNumber>>

        @PATCH("${suffix_v3}lpr/number/{lprNumberId}")
        suspend fun updateLprNumber(
            @Path("lprNumberId", encoded = true ) lprNumberId: Long,
            @Body body: LprNumberRequest
        ): Response<ResponseBody>

        @DELETE("${suffix_v3}lpr/number/{lprNumberId}")
        suspend fun deleteLprNumber(@Path("lprNumberId", encoded = true ) lprNumberId: Long)
    }

    /**
     * Face lists and faces on the v1 prefix. Reads are wrapped in `ResultObject`, and the create
     * and update calls expose their status through `Response`.
     */
    interface Faces {
        @GET("${suffix_v1}faceLists")
        suspend fun faceLists(): ResultObject<List<ListResponse>>

        /**
         * `sort` is sent unescaped, so the caller must pass a value that is already valid in a
         * query string.
         */
        @GET("${suffix_v1}faceLists/{faceListId}/faces")
        suspend fun facesFromList(
            @Path("faceListId", encoded = true ) faceListId: Long,
            @Query("page[limit]", encoded = true) limit: Int,
            @Query("page[offset]", encoded = true) offset: Int,
            @Query("sort", encoded = true) sort: String
        ): ResultObject<FacesFromListResponse>

        @POST("${suffix_v1}faceLists")
        suspend fun createFaceList(@Body body: ListRequest): Response<ResultObject<ListResponse>>

        /**
         * Unlike the LPR update, this reply is parsed into `BaseResponseV1`, not returned raw.
         */
        @PATCH("${suffix_v1}faceLists/{faceListId}")
        suspend fun updateFaceList(
            @Path("faceListId", encoded = true ) faceListId: Long,
            @Body body: ListRequest,
        ): Response<BaseResponseV1>

        @DELETE("${suffix_v1}faceLists/{faceListId}")
        suspend fun deleteFaceList(@Path("faceListId", encoded = true ) faceListId: Long)

        @PATCH("${suffix_v1}faces/{faceId}")
        suspend fun updateFaceMeta(
            @Path("faceId", encoded = true ) faceId: Long,
            @Body body: Face,
        )

        @Multipart
        @POST("${suffix_v1}faceLists/{faceListId}/faces/bulk")
        suspend fun createFace(
            @Path("faceListId", encoded = true ) faceListId: Long,
            @Part file: MultipartBody.Part
        )

        @DELETE("${suffix_v1}faces/{faceId}")
        suspend fun deleteFace(@Path("faceId", encoded = true ) faceId: Long)
    }

    /**
     * Dashboard, query and dictionary endpoints under the `ad-` path segments, mixing the v1 and
     * v2 prefixes.
     */
    interface Dashboards {
        /**
         * `userId` goes into the path unescaped, so a value containing `/` or `?` would change the
         * URL and must already be URL-safe.
         */
        @GET("${suffix_v1}ad-backend/users/{userId}/dashboards")
        suspend fun dashboards(
            @Path("userId", encoded = true) userId: String
        ): List<Dashboard>

        /**
         * The model type is fully qualified because the imported `retrofit2.http.Query` annotation
         * already uses the simple name `Query`.
         */
        @POST("${suffix_v2}ad-query/query")
        suspend fun query(
            @Body query: com.pelrafen.model.cloud.dashboards.Query
        ): QueryResult

        /**
         * The Kotlin parameter `field` fills the `{type}` path segment. When `parentValue` is
         * null, Retrofit leaves that query parameter out of the URL.
         */
        @POST("${suffix_v2}ad-query/field/{type}/{name}")
        suspend fun field(
            @Path("type", encoded = true) field: String,
            @Path("name", encoded = true) name: String,
            @Query("lang", encoded = true) lang: String,
            @Query("parentValue", encoded = true) parentValue: String?
        ): QueryResult

        @GET("${suffix_v1}ad-backend/dashboards/{dashboardId}")
        suspend fun dashboard(
            @Path("dashboardId", encoded = true) dashboardId: String
        ): Dashboard

        @GET("${suffix_v1}ad-backend/userInfo")
        suspend fun userInfo(): UserInfo

        /**
         * `lang` selects the language of the returned field translations.
         */
        @GET("${suffix_v1}ad-dictionary/events/fields")
        suspend fun dictionary(
            @Query("lang", encoded = true) lang: String
        ): List<Translation>

        @GET("${suffix_v1}ad-dictionary/timeperiods")
        suspend fun timeperiods(
            @Query("lang", encoded = true) lang: String
        ): List<Period>

        /**
         * This listing pages by page number and rows per page, not by limit and offset, and adds
         * the search text `q` unescaped.
         */
        @GET("${suffix_v1}ad-backend/dashboards")
        suspend fun store(
            @Query("q", encoded = true) query: String,
            @Query("lang", encoded = true) lang: String,
            @Query("page", encoded = true) page: Int,
            @Query("rowsPerPage", encoded = true) rowsPerPage: Int
        ): List<DashboardPreview>

    }
}
