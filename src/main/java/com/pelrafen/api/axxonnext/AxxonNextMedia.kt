/*
 * Serves still frames, live video and archive video from the injected media API, wrapping each
 * request in a cold Flow that runs its blocking work on the IO dispatcher. Still frames come from
 * a single frame or snapshot request. Live and archive video come from a multipart response that
 * is split into parts, keeps only image parts, and turns each into a VideoFrame stamped from its
 * X-Video-Original-Time header. The mediaExt object adds a server-sent-events timestamp stream,
 * the live RTSP config lookup and the shared byte channel.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.processMultipartResponse
import com.pelrafen.api.util.websockets.ChannelBytes
import com.pelrafen.model.Bounds
import com.pelrafen.model.Server
import com.pelrafen.model.VideoFrame
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.model.axxonnext.RtspConfig

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.util.TimeZone
import java.util.logging.Logger
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Live requests go to liveSourceId; frame and archive requests go to archSourceId with the
 * optional storageId.
 */
@ExperimentalCoroutinesApi
class AxxonNextMedia(
    internal val mediaApi: AxxonNextApi.Media,
    internal val mMediaUrl: ClientApi.MediaUrl,
    internal val server: Server,
    internal val liveSourceId: String,
    private val archSourceId: String,
    private val storageId: String?,
    internal val mediaChannel: ChannelBytes
) : ClientApi.Media {

    companion object {
        internal val log = Logger.getLogger(AxxonNextMedia::class.java.name)
        private val utc = TimeZone.getTimeZone("UTC")
    }

    private val mediaExt = object : ClientApi.Media.MediaExt {

        // Finds the first run of digits, a T, more digits, then one or more dots, digits or plus
        // signs inside a data line; the matched text is handed to AxxonNextDateTime.
        private val pattern = Pattern.compile("\\d+T\\d+[\\.\\d+]+")

        // Opens one HTTP connection per collection and emits a UTC time for every matching data
        // line until the server closes the stream.
        override fun currentTime(uuid: String, videoSourceId: String): Flow<Long> = flow {
            val urlStr = mMediaUrl.timestamps(uuid, videoSourceId)
            var conn: HttpURLConnection? = null
            try {
                val url = URL(urlStr)
                conn = url.openConnection() as HttpURLConnection
                conn.setRequestProperty("Accept", "text/event-stream")
                // Basic auth is sent for every origin except CLOUD.
                if (server.origin != Server.Origin.CLOUD) {
                    conn.setRequestProperty("Authorization", server.basicAuthHeader)
                }
                conn.doInput = true
                log.info("sse connect to $urlStr")
                conn.connect()
                // On any status other than 200, the error body becomes the exception message,
                // which the catch below swallows.
                if (conn.responseCode != 200) {
                    throw IOException(String(conn.errorStream.readBytes(), Charsets.UTF_8))
                }

                val reader = conn.inputStream.bufferedReader()
                var line: String?
                while (true) {
                    line = reader.readLine()
                    // end of the event stream
                    if (line == null) {
                        break
                    }
                    // Lines without the data: prefix, such as event names, ids or blank
                    // separators, are skipped. A data line without a timestamp ends the stream
                    // through the catch.
                    if (line.startsWith("data:")) {
                        val m = pattern.matcher(line)
                        if (!m.find()) {
                            throw Exception(String.format("unknown sse timestamp data: %s", line))
                        }
                        val sTime = line.substring(m.start(), m.end())
                        val time = AxxonNextDateTime(sTime).dateUtc
                        emit(time)
                    }
                }
            } catch (e: Exception) {
                // Every failure ends the flow normally, so collectors see completion rather than
                // an exception; the connection is still closed in finally.
                log.fine("Error on timestamps stream")
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }
        }
            .flowOn(Dispatchers.IO)

        override suspend fun liveRtspConfig(): RtspConfig? {
            val fields = mediaApi.rtspConfigs(liveSourceId)
            return fields["rtsp"]
        }

        override fun mediaChannel(): ChannelBytes {
            return mediaChannel
        }
    }

    override fun ext(): ClientApi.Media.MediaExt = mediaExt

    override fun frameArchive(height: Int, time: Long, bounds: Bounds?): Flow<VideoFrame> =
        flow {
            val response = mediaApi.frame(
                archSourceId,
                AxxonNextDateTime(time),
                height,
                storageId,
                null,
                bounds?.left,
                bounds?.top,
                bounds?.width,
                bounds?.height
            )
            val sTime = response.headers()["X-Video-Original-Time"]
            val b = response.body()?.bytes()
            // A missing body, or a body of 0 or 1 bytes, fails the flow because it cannot hold an
            // image.
            if (b==null || b.size <= 1) {
                throw IOException("no image data in frame response")
            }
            // A missing header makes sTime!! throw, and a bad header fails to parse; both are
            // caught, and the frame is stamped with the requested time instead.
            val t: Long = try {
                AxxonNextDateTime(sTime!!).dateUtc
            } catch (e: Throwable) {
                System.err.println("no time header in frame response")
                time
            }
            emit(VideoFrame(b, t))
        }
            .flowOn(Dispatchers.IO)

    override fun frameLive(height: Int): Flow<VideoFrame> =
        flow {
            val r = mediaApi.snapshot(liveSourceId, height)
            emit(VideoFrame(r.bytes()))
        }.flowOn(Dispatchers.IO)

    override fun videoArchive(
        height: Int,
        time: Long,
        speed: Double,
        fps: Float,
        format: String
    ): Flow<VideoFrame> =
        flow {
            // Speed is truncated toward zero, so 1.5 becomes 1 and 0.5 becomes 0.
            val r = mediaApi.archive(
                archSourceId,
                AxxonNextDateTime(time),
                height,
                speed.toInt(),
                format,
                storageId
            )
            emit(r)
        }
            .flatMapConcat {
                processMultipartResponse(it)
            }
            .filter {
                // A part with no content type yields a null type, which never equals image, so it
                // is dropped.
                it.contentType?.type.equals("image", true)
            }
            .map {
                val stime = it.headers["X-Video-Original-Time"]
                // A part without the time header gets 0. An unparsable header gets -1 here,
                // whereas videoLive uses 0 in both cases.
                var time: Long = 0
                if (stime != null) {
                    try {
                        time = AxxonNextDateTime(stime).dateUtc
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        time = -1
                    }
                }
                VideoFrame(it.data.readByteArray(), time)
            }
            .flowOn(Dispatchers.IO)

    override fun videoLive(height: Int, fps: Float, format: String): Flow<VideoFrame> =
        flow {
            val r = mediaApi.live(liveSourceId, height, fps, format)
            emit(r)
        }
            .flatMapConcat {
                println("jdoe processMultipartResponse...")
                processMultipartResponse(it)
            }
            .filter {
                it.contentType?.type.equals("image", true)
            }
            .map {
                val stime = it.headers["X-Video-Original-Time"]
                var time: Long = 0
                if (stime != null) {
                    try {
                        time = AxxonNextDateTime(stime).dateUtc
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        time = 0
                    }
                }
                VideoFrame(it.data.readByteArray(), time)

            }
            .flowOn(Dispatchers.IO)

}
