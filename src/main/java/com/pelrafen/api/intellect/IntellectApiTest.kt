package com.pelrafen.api.intellect

import com.pelrafen.model.intellect.IntellectDateTime

import okhttp3.ResponseBody as Response

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * This mirrors selected IntellectApi endpoints, but every method returns the raw response instead
 * of a parsed model. depth and events use the same fixed time window as
 * IntellectApi.Archive.depth, and events asks for a single record. snapshot fixes height at 10 in
 * the path. A null camId in depth makes Retrofit leave out video_in entirely.
 */
interface IntellectApiTest {
    /**
     * Возвращает записи которые есть в архиве
     * @param camId - идентификатор камеры
     * @return записи
     */
    @GET("secure/video/action.do?version=4.9.0.0&sessionid=1234567890&command=arc.intervals&split_threshold=315360000&max_count=10&time_from=2000-01-01T00:00:00.000+00:00&time_to=2038-01-19T03:14:07.000+00:00")
    suspend fun depth(
        @Query("video_in") camId: String?
    ): Response

    /**
     * Возвращает события
     * @return события
     */
    @GET("secure/events?count=1&from=2000-01-01T00:00:00.000+00:00&to=2038-01-19T03:14:07.000+00:00")
    suspend fun events(): Response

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
    ): Response

    @GET("secure/actions/")
    suspend fun macroActions(): Response

    /**
     * objectId is nullable, but a Path value cannot be null, so Retrofit rejects a null here when
     * building the request.
     */
    @GET("secure/configuration/{object}/state/actions/")
    suspend fun objectActions(
        @Path("object") objectId: String?
    ): Response

    @GET("secure/configuration/")
    suspend fun objects(): Response

    @GET("secure/kartas/")
    suspend fun plans(): Response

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
        @Query("imageHeight") imageHeight: Int,
        @Query("speed_factor") speed: Double,
        @Query("fps") fps: Int
    ): Response

    /**
     * Возвращает кадр с камеры
     * @param camId - идентификатор камеры
     * @return кадр
     */
    @GET("secure/video/action.do?version=4.10.0.0&sessionid=1234567890&normalize=true&command=frame.video&height=10")
    suspend fun snapshot(
        @Query("video_in") camId: String
    ): Response

    /**
     * The trailing slash makes this a different URL from the product/version path used by
     * versionRaw.
     */
    @GET("product/version/")
    suspend fun version(): Response
}
