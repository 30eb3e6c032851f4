/*
 * Declares the Retrofit endpoint groups for a video-surveillance server: archive and live video,
 * PTZ camera control, macros and object actions, face search, audio, building-plan images,
 * configuration, events and push subscriptions. Retrofit builds each request from the relative
 * path, the fixed query string written into the annotation, and the annotated parameters, and
 * callers suspend until the response arrives. Most video, audio and PTZ calls share one action.do
 * endpoint and differ only in the command query value. Configuration, actions, events, plans and
 * push calls use path-style URLs under secure/. Methods returning Response<...> leave status
 * checks to the caller, while methods returning a decoded type, a bare ResponseBody or Unit throw
 * on a non-success status.
 */
package com.pelrafen.api.intellect

import com.pelrafen.model.AudioTypedOutput
import com.pelrafen.model.Barcode
import com.pelrafen.model.face.AnalitycRequest
import com.pelrafen.model.face.FaceRequest
import com.pelrafen.model.face.FacesResponse
import com.pelrafen.model.face.PersonsRequest
import com.pelrafen.model.face.PersonsResponse
import com.pelrafen.model.face.ProtocolRequest
import com.pelrafen.model.face.ProtocolResponse
import com.pelrafen.model.intellect.BodyStub
import com.pelrafen.model.intellect.Entity
import com.pelrafen.model.intellect.IntellectAction
import com.pelrafen.model.intellect.IntellectDateTime
import com.pelrafen.model.intellect.IntellectEvent
import com.pelrafen.model.intellect.PersonDetails
import com.pelrafen.model.intellect.Records
import com.pelrafen.model.intellect.map.Plan
import com.pelrafen.model.push.PushClear
import com.pelrafen.model.push.PushRegistration
import com.pelrafen.model.push.PushSnooze
import com.pelrafen.model.push.PushTest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Holds no calls of its own, so each nested interface has to be passed to Retrofit separately to
 * get a usable client.
 */
interface IntellectApi {
    /**
     * days, hours, minutes and weeks differ only in their fixed split_threshold: 86400, 3600, 60
     * and 604800, which match a day, hour, minute and week in seconds. All four cap results with
     * max_count=1000, while intervals takes the limit, offset and threshold as arguments. These
     * range methods take endTime before beginTime, but play and playReverse take beginTime first,
     * so positional callers must follow each signature. A null imageHeight in play or playReverse
     * drops that query parameter. Streamed bodies stay open until the caller closes them.
     */
    interface Archive {
        /**
         * Возвращает записи с дневной градацией
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=86400&max_count=1000")
        suspend fun days(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime
        ): Records

        /**
         * Возвращает кадр по указанному таймингу
         * @param camId - идентификатор камеры
         * @param time - тайминг по которому получить кадр
         * @return кадр
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.frame&normalize=true&range=10")
        suspend fun frame(
            @Query("video_in") camId: String,
            @Query("time") time: IntellectDateTime
        ): Response<ResponseBody>

        /**
         * Возвращает записи с часовой градацией
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=3600&max_count=1000")
        suspend fun hours(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime
        ): Records

        /**
         * Возвращает интервалы записи разбитые по размеру лучше использовать другие функции
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @param limit - максимальное количество записей
         * @param offset - начальный индекс записей
         * @param scale - максимальный размер записи (когда записи очень большие или короткие объединяем/разбиваеем)
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals")
        suspend fun intervals(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("max_count") limit: Int,
            @Query("offset") offset: Int,
            @Query("split_threshold") scale: Long
        ): Records

        /**
         * Возвращает живой поток с камеры
         * @param camId - идентификатор камеры
         * @param height - максимальная высота изображения
         * @param fps - желаемое количество кадров в секунду
         * @return поток
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&normalize=true")
        @Streaming
        suspend fun live(
            @Query("video_in") camId: String,
            @Query("imageHeight") height: Int,
            @Query("fps") fps: Int
        ): ResponseBody

        /**
         * Возвращает записи с минутной градацией
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=60&max_count=1000")
        suspend fun minutes(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime
        ): Records

        /**
         * Возвращает поток для указанного таймингов
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который нужно получить
         * @param endTime - конец интервала который нужно получить
         * @param imageHeight - максимальная высота изображения
         * @param speed - скорость воспроизведения
         * @param fps - желаемое количество кадров в секунду
         * @return поток
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.play&normalize=true")
        @Streaming
        suspend fun play(
            @Query("video_in") camId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("imageHeight") imageHeight: Int?,
            @Query("speed_factor") speed: Double,
            @Query("fps") fps: Int
        ): ResponseBody

        /**
         * Возвращает реверсивный поток для указанного таймингов
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который нужно получить
         * @param endTime - конец интервала который нужно получить
         * @param imageHeight - максимальная высота изображения
         * @param speed - скорость воспроизведения
         * @param fps - желаемое количество кадров в секунду
         * @return поток
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.play.reverse&normalize=true")
        @Streaming
        suspend fun playReverse(
            @Query("video_in") camId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("imageHeight") imageHeight: Int?,
            @Query("speed_factor") speed: Double,
            @Query("fps") fps: Int
        ): ResponseBody

        /**
         * Возвращает кадр с камеры
         * @param camId - идентификатор камеры
         * @param imageHeight - желаемая высота изображения
         * @return кадр
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=1234567890&normalize=true&command=frame.video")
        @Streaming
        suspend fun snapshot(
            @Query("video_in") camId: String,
            @Query("height") imageHeight: Int
        ): Response<ResponseBody>

        /**
         * Возвращает записи с недельной градацией
         * @param camId - идентификатор камеры
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=604800&max_count=1000")
        suspend fun weeks(
            @Query("video_in") camId: String,
            @Query("time_to") endTime: IntellectDateTime,
            @Query("time_from") beginTime: IntellectDateTime
        ): Records

        /**
         * Возвращает записи которые есть в архиве
         * @param camId - идентификатор камеры
         * @return записи
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=315360000&max_count=10&time_from=2000-01-01T00:00:00.000+00:00&time_to=2038-01-19T03:14:07.000+00:00")
        suspend fun depth(
            @Query("video_in") camId: String
        ): Records
    }

    /**
     * Every PTZ call sends the camera as cam.id together with a targetid and a speed. Each returns
     * the raw body, so a non-success status surfaces as an exception rather than a value.
     */
    interface TelemetryIntl {
        /**
         * Generic form that takes the command name as an argument. command(cam, target, 5, "UP")
         * sends the same parameters as moveUp(cam, target, 5), only in a different order in the
         * query string.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ")
        suspend fun command(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("command") command: String
        ): ResponseBody

        /**
         * Sends x and y as plain float query values; nothing here checks their range.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=POINTMOVE")
        suspend fun moveToPoint(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("x") x: Float,
            @Query("y") y: Float
        ): ResponseBody

        /**
         * Sends the rectangle as four independent floats (x, y, w, h) with no check that they form
         * a valid area.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=AREAZOOM")
        suspend fun areaZoom(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("x") x: Float,
            @Query("y") y: Float,
            @Query("w") w: Float,
            @Query("h") h: Float
        ): ResponseBody

        /**
         * Fixed command UP; how fast the camera moves depends on speed.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=UP")
        suspend fun moveUp(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Fixed command LEFT with the same three parameters as the other single-direction moves.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=LEFT")
        suspend fun moveLeft(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Fixed command RIGHT with the same three parameters as the other single-direction moves.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=RIGHT")
        suspend fun moveRight(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Fixed command DOWN with the same three parameters as the other single-direction moves.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=DOWN")
        suspend fun moveDown(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Fixed command ZOOM_OUT, the counterpart of zoomIn.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=ZOOM_OUT")
        suspend fun zoomOut(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Fixed command ZOOM_IN, the counterpart of zoomOut.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=ZOOM_IN")
        suspend fun zoomIn(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int
        ): ResponseBody

        /**
         * Adds the preset number to the common PTZ parameters and uses the fixed command
         * GO_PRESET.
         */
        @GET("secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ&command=GO_PRESET")
        suspend fun presetGo(
            @Query("cam.id") camId: String,
            @Query("targetid") targetId: String,
            @Query("speed") speed: Int,
            @Query("preset") preset: Int
        ): ResponseBody

        /**
         * Holds only a compile-time constant, so reading it needs no instance of the interface.
         */
        companion object {
            /**
             * Because this is a const val, it could be concatenated into annotation strings. The
             * annotations above write the prefix out in full instead, so editing base alone
             * changes none of their URLs.
             */
            const val base =
                "secure/video/action.do?version=4.10.0.0&sessionid=DEADBEEF&target=PTZ"
        }
    }

    /**
     * Two-step use: list the macros or an object's actions first, then execute one by the id or
     * name that the list returned.
     */
    interface Actions {
        /**
         * Decoded straight into IntellectAction objects, so a non-success status throws instead of
         * returning an empty list.
         */
        @GET("secure/actions/")
        suspend fun macroActions(): List<IntellectAction>

        /**
         * body defaults to BodyStub(), so callers pass only the macro id. Returning Response means
         * a failed execution arrives as a status code rather than an exception.
         */
        @PUT("secure/actions/{macro}/execute")
        suspend fun executeMacro(
            @Path("macro") macro: String,
            @Body body: BodyStub = BodyStub()
        ): Response<ResponseBody>

        /**
         * objectId fills the {object} path segment; this lists the actions available for that
         * object's current state.
         */
        @GET("secure/configuration/{object}/state/actions/")
        suspend fun objectActions(
            @Path("object") objectId: String
        ): List<IntellectAction>

        /**
         * Needs both the object id and an action id, typically one taken from objectActions. Like
         * executeMacro, it sends BodyStub() by default and returns Response so the caller checks
         * the status.
         */
        @PUT("secure/configuration/{object}/state/actions/{action}/execute")
        suspend fun executeAction(
            @Path("object") objectId: String,
            @Path("action") action: String,
            @Body body: BodyStub = BodyStub()
        ): Response<ResponseBody>

        /**
         * Returns Unit, so the response body is discarded and only a non-success status, which
         * throws, tells the caller anything.
         */
        @POST("secure/barcode")
        suspend fun sendBarcode(@Body barcode: Barcode)
    }

    /**
     * These paths have no secure/ prefix and are resolved against whatever base URL the Retrofit
     * instance for this interface uses.
     */
    interface Face {
        /**
         * Sends the whole FaceRequest as the POST body and decodes the result into FacesResponse.
         */
        @POST("FindFaces")
        suspend fun findFaces(@Body data: FaceRequest): FacesResponse

        @GET("GetImage/{server_id}/{image_id}")
        suspend fun image(
            @Path("server_id") serverId: String,
            @Path("image_id") imageId: String
        ): ResponseBody

        /**
         * Named persons but posts to ReadPersons; it is a different call from
         * Configuration.persons.
         */
        @POST("ReadPersons")
        suspend fun persons(@Body data: PersonsRequest): PersonsResponse

        /**
         * Named events but posts to GetProtocols and returns ProtocolResponse, unrelated to the
         * Events interface.
         */
        @POST("GetProtocols")
        suspend fun events(@Body data: ProtocolRequest): ProtocolResponse

        /**
         * Returns String, so the configured converters must be able to produce a plain String from
         * the response.
         */
        @POST("GetAnalitycByTime")
        suspend fun analytic(@Body data: AnalitycRequest): String
    }

    /**
     * The audio calls identify the device through audio_in or audio_out, and the format=L16 query
     * asks for 16-bit linear PCM.
     */
    interface Audio {
        @Streaming
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=29101F1&command=arc.play&format=L16")
        suspend fun arcIn(
            @Query("audio_in") micId: String,
            @Query("time_from") beginTime: IntellectDateTime,
            @Query("time_to") endTime: IntellectDateTime
        ): ResponseBody

        /**
         * Declares the upload as audio/L16 at 8000 Hz with one channel, so the bytes in
         * AudioTypedOutput have to match that format.
         */
        @Headers(
            "Content-Type: audio/L16;rate=8000;channels=1",
            "Connection: keep-alive"
        )
        /**
         * With encoded = false, Retrofit URL-encodes speakerId before appending it as audio_out.
         */
        @POST("secure/video/action.do?version=4.9.0.0&sessionid=FC126734&command=audio.receive")
        suspend fun out(
            @Query("audio_out", encoded = false) speakerId: String,
            @Body body: AudioTypedOutput
        ): ResponseBody

        /**
         * Uses GET with the same audio_in id that was given to liveIn or arcIn for that
         * microphone.
         */
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=29101F1&command=audio.stop&format=L16")
        suspend fun stop(
            @Query("audio_in") micId: String
        ): ResponseBody

        /**
         * Has no time range, so the live stream lasts until the server ends it or the caller
         * closes the body.
         */
        @Streaming
        @GET("secure/video/action.do?version=4.9.0.0&sessionid=FC126734&command=audio.play&format=L16")
        suspend fun liveIn(
            @Query("audio_in") micId: String
        ): ResponseBody
    }

    interface BuildingPlanMedia {
        /**
         * planId and floorId fill two separate path segments and must not be swapped.
         */
        @GET("secure/kartas/{planId}/layers/{floorId}/image.png")
        suspend fun floorImage(
            @Path("planId") plan: String,
            @Path("floorId") floor: String
        ): ResponseBody

        /**
         * The parameter is back-quoted because object is a Kotlin keyword.
         */
        @GET("secure/configuration/{objectId}/state/image.png")
        suspend fun objectImage(
            @Path("objectId") `object`: String
        ): ResponseBody
    }

    /**
     * Most calls here return a raw ResponseBody, which leaves parsing to the caller. objects,
     * persons, objectState and plans are decoded directly.
     */
    interface Configuration {
        /**
         * Wrapped in Response, so the caller can read the status and headers before the body.
         */
        @GET("product/version")
        suspend fun versionRaw(): Response<ResponseBody>

        /**
         * The trailing slash belongs to the path; checkAuth sends HEAD to this same path.
         */
        @GET("secure/configuration/")
        suspend fun objects(): List<Entity>

        /**
         * Decoded into PersonDetails; the path has no trailing slash, unlike the configuration
         * paths.
         */
        @GET("secure/persons")
        suspend fun persons(): List<PersonDetails>

        /**
         * Fetches only the state part of an object, decoded as Entity.State.
         */
        @GET("secure/configuration/{id}/state/")
        suspend fun objectState(
            @Path("id") id: String
        ): Entity.State

        /**
         * Returns the object description undecoded.
         */
        @GET("secure/configuration/{id}/")
        suspend fun objectInfo(
            @Path("id") id: String
        ): ResponseBody

        /**
         * Overloaded: with no argument it lists all classes, and the version below fetches one
         * class.
         */
        @GET("secure/configuration/classes/")
        suspend fun objectClasses(): ResponseBody

        /**
         * objectClass fills the {class} segment, narrowing the call to a single class.
         */
        @GET("secure/configuration/classes/{class}/")
        suspend fun objectClasses(@Path("class") objectClass: String): ResponseBody

        /**
         * Lists the states defined for one class.
         */
        @GET("secure/configuration/classes/{class}/states/")
        suspend fun objectClassStates(@Path("class") objectClass: String): ResponseBody

        /**
         * Fetches one state of one class; both segments are required.
         */
        @GET("secure/configuration/classes/{class}/states/{state}/")
        suspend fun objectClassState(@Path("class") objectClass: String, @Path("state") state: String): ResponseBody

        /**
         * Decoded into Plan objects; their ids can feed BuildingPlanMedia.floorImage.
         */
        @GET("secure/kartas/")
        suspend fun plans(): List<Plan>

        /**
         * Returns the icon bytes fully buffered.
         */
        @GET("favicon.ico")
        suspend fun favicon(): ResponseBody

        /**
         * HEAD carries no body, and Response<Void> lets the caller read the status code (for
         * example a success versus an auth failure) without an exception being thrown.
         */
        @HEAD("secure/configuration/")
        suspend fun checkAuth(): Response<Void>
    }

    /**
     * Like Archive, events takes endTime before beginTime; limit is sent as count.
     */
    interface Events {
        /**
         * Возвращает события в заданным промежутке
         * @param beginTime - начало интервала который рассматривается
         * @param endTime - конец интервала который рассматривается
         * @param limit - максимальное количество записей
         * @return события
         */
        @GET("secure/events")
        suspend fun events(
            @Query("to") endTime: IntellectDateTime,
            @Query("from") beginTime: IntellectDateTime,
            @Query("count") limit: Int
        ): List<IntellectEvent>
    }

    /**
     * Subscription calls are keyed by device: register sends it inside PushRegistration, while
     * unregister takes deviceId in the path.
     */
    interface PushNotifications {
        /**
         * Returns Unit, so only an exception signals failure.
         */
        @POST("secure/notifications/subscription")
        suspend fun register(@Body body: PushRegistration)

        /**
         * deviceId is placed in the path; there is no request body.
         */
        @DELETE("secure/notifications/subscription/{deviceId}")
        suspend fun unregister(
            @Path("deviceId") deviceId: String
        )

        /**
         * POSTs the PushClear body; the server's answer is discarded.
         */
        @POST("secure/notifications/clear")
        suspend fun clear(@Body body: PushClear)

        /**
         * POSTs the PushSnooze body; the result is known only through a thrown exception on
         * failure.
         */
        @POST("secure/notifications/snooze")
        suspend fun snooze(@Body body: PushSnooze)

        /**
         * POSTs PushTest; as with the other push calls, a non-success status throws.
         */
        @POST("secure/notifications/test")
        suspend fun test(@Body body: PushTest)
    }

    interface Notification
}
