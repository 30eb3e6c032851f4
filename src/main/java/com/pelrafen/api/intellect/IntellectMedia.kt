/*
 * Adapts an Intellect archive API to the ClientApi.Media contract for one camera, turning HTTP
 * responses into flows of VideoFrame. frameArchive and frameLive read each whole response body as
 * a single frame. videoArchive and videoLive wrap one streaming response in a flow and pass it to
 * playVideo, which splits the multipart body and keeps only the image parts. Frame times come from
 * the X-Time header and subtitles from X-Subtitles headers, and every flow runs its network and
 * parsing work on Dispatchers.IO.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.Base64
import com.pelrafen.api.util.EmptyResultException
import com.pelrafen.api.util.processMultipartResponse
import com.pelrafen.model.Bounds
import com.pelrafen.model.VideoFrame
import com.pelrafen.model.intellect.IntellectDateTime
import java.io.UnsupportedEncodingException
import java.text.ParseException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.Headers
import okhttp3.ResponseBody

class IntellectMedia(
    private val intellectArchiveApi: IntellectApi.Archive,
    private val cameraId: String
) : ClientApi.Media {
    override fun ext(): ClientApi.Media.MediaExt? = null

    /**
     * A literal "%s: " prefix is removed from X-Time, and a missing header becomes an empty
     * string. A ParseException gives 0L, so callers receive a zero timestamp instead of an error.
     */
    internal fun parseDateTime(headers: Headers): Long =
        try {
            IntellectDateTime(
                headers.get("X-Time")
                    ?.replace("%s: ", "")
                    ?: ""
            ).dateUtc
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }

    internal fun parseSubtitles(headers: Headers): Map<Int, String> {
        return HashMap<Int, String>().apply {
            // A header named "X-Subtitles2" becomes key 2, mapped to its Base64-decoded UTF-8
            // value. Only UnsupportedEncodingException is caught, so a non-numeric suffix throws
            // NumberFormatException out of this method.
            headers.names().forEach { header ->
                if (header.startsWith("X-Subtitles")) {
                    try {
                        val id = header.replace("X-Subtitles", "").toInt()
                        val subtitle = Base64.decode(headers[header], 0)
                            .toString(charset("UTF-8"))
                        put(id, subtitle)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * flatMapConcat drains each response's parts before starting the next. A part whose content
     * type is missing fails the equals check and is dropped like any non-image part.
     */
    private fun playVideo(source: Flow<ResponseBody>): Flow<VideoFrame> =
        source
            .flatMapConcat { processMultipartResponse(it) }
            .filter { it.contentType?.type.equals("image", ignoreCase = true) }
            .map { VideoFrame(it.data.readByteArray(), parseDateTime(it.headers), parseSubtitles(it.headers)) }
            .flowOn(Dispatchers.IO)

    override fun frameArchive(height: Int, time: Long, bounds: Bounds?): Flow<VideoFrame> = flow {
        emit(intellectArchiveApi.frame(cameraId, IntellectDateTime(time)))
    }.map { response ->
        val body = response.body() ?: throw EmptyResultException()
        val datetimeStr = response.headers().get("X-Time") ?: ""

        var datetime: IntellectDateTime = IntellectDateTime(time) // используем время с которым запросили
        // Any exception while parsing X-Time keeps the requested time. Unlike parseDateTime, no
        // prefix is stripped from the header here.
        try {
            datetime = IntellectDateTime(datetimeStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val bytes = body.bytes()

        VideoFrame(bytes, datetime.dateUtc)
    }.flowOn(Dispatchers.IO)

    override fun frameLive(height: Int): Flow<VideoFrame> = flow {
        emit(intellectArchiveApi.snapshot(cameraId, height))
    }.map { response ->
        val bytes = (response.body() ?: throw EmptyResultException()).bytes()
        // Unlike frameArchive, this frame carries subtitles as well as the header time.
        val headers = response.headers()
        VideoFrame(
            bytes,
            parseDateTime(headers),
            parseSubtitles(headers)
        )
    }.flowOn(Dispatchers.IO)

    override fun videoArchive(height: Int, time: Long, speed: Double, fps: Float, format: String): Flow<VideoFrame> {
        // A positive speed plays forward toward DistantFuture, while zero or a negative speed uses
        // playReverse toward DistantPast. A height of 0 is sent as null, and fps is rounded, so
        // 12.5 becomes 13.
        val source = if (speed > 0) {
            flow {
                emit(intellectArchiveApi.play(cameraId, IntellectDateTime(time), IntellectDateTime.DistantFuture, (if (height == 0) null else height), speed,  fps.roundToInt()))
            }
        } else {
            flow {
                emit(intellectArchiveApi.playReverse(cameraId, IntellectDateTime(time), IntellectDateTime.DistantPast, (if (height == 0) null else height), speed,  fps.roundToInt()))
            }
        }

        return playVideo(source)
    }

    override fun videoLive(height: Int, fps: Float, format: String): Flow<VideoFrame> {
       // Here height is passed as given, so 0 is sent as 0 rather than null.
       return playVideo(flow { emit(intellectArchiveApi.live(cameraId, height,  fps.roundToInt())) })
    }
}
