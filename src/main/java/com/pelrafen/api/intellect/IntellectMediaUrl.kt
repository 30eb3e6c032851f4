/*
 * Builds the URL strings that clients use to fetch Intellect snapshots, live and archived MJPEG,
 * RTSP live and archive streams, and websocket channels. Each builder reads scheme, host and
 * credentials from client.server on each call. HTTP pages use the server's own port and path. RTSP
 * URLs take their port from client.getPort and add a microphone id when the server version allows
 * it.
 */
package com.pelrafen.api.intellect

import com.pelrafen.api.common.ClientApi
import com.pelrafen.model.intellect.IntellectDateTime
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import kotlin.math.absoluteValue

class IntellectMediaUrl(
    private val client: IntellectClient
) : ClientApi.MediaUrl {

    /**
     * Sent in place of an empty server username or password, so the login and password parameters
     * are present in every snapshot, MJPEG live and RTSP URL.
     */
    private val fakeUserData = "fake"

    override fun snapshot(
        cameraId: String,
        width: Int
    ): String {
        val username = client.server.username.ifEmpty { fakeUserData }
        val password = client.server.password.ifEmpty { fakeUserData }

        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.server.url!!.port)
            .encodedPath(client.server.url!!.encodedPath)
            .addPathSegment("secure")
            .addPathSegment("video")
            .addPathSegment("image.jpg")
            .addQueryParameter("login", username)
            .addQueryParameter("password", password)
            .addQueryParameter("video_in", cameraId)
            .addQueryParameter("version", "4.7.8.0")
            .addEncodedQueryParameter("bundle", client.apiServiceFactory.userAgent)
        // A width of 0 leaves the width parameter out.
        if (width != 0) {
            url.addQueryParameter("width", width.toString())
        }

        return url
            .build()
            .toString()
    }

    override fun liveMjpeg(cameraId: String, height: Int, fps: Float): String {
        val username = client.server.username.ifEmpty { fakeUserData }
        val password = client.server.password.ifEmpty { fakeUserData }

        val version = if (client.server.isVersionGreaterOrEqualTo("4.10.0")) "4.10.0" else "4.9.0.0"
        // Credentials go both into the URL's user info and into the login and password query
        // parameters.
        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.server.url!!.port)
            .encodedPath(client.server.url!!.encodedPath)
            .username(username)
            .password(password)
            .addPathSegment("secure")
            .addPathSegment("video")
            .addPathSegment("move.do")
            .addQueryParameter("login", username)
            .addQueryParameter("password", password)
            .addQueryParameter("version", version)
            .addQueryParameter("sessionid", "1234567890")
            .addQueryParameter("normalize", "true")
            .addQueryParameter("video_in", cameraId)
        // A height of 0 or less omits imageWidth, and an fps of 0 or less omits fps.
        if (height > 0) {
            url.addQueryParameter("imageWidth", height.toString())
        }
        if (fps > 0) {
            url.addQueryParameter("fps", fps.toString())
        }

        return url
            .build()
            .toString()
    }

    override fun liveH264(
        cameraId: String,
        keyframes: Boolean
    ): String = runBlocking {
        // Bridges this non-suspending method to the suspending liveRtsp by blocking the calling
        // thread until the URL is built.
        liveRtsp(cameraId)
    }

    override suspend fun liveRtsp(cameraId: String): String {
        val username = client.server.username.ifEmpty { fakeUserData }
        val password = client.server.password.ifEmpty { fakeUserData }

        // The RTSP path is the part of the camera id after the first colon, so "cam:7" yields path
        // /7.
        val id = getNumberFromId(cameraId)

        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.getPort(cameraId))
            .username(username)
            .password(password)
            .addPathSegment(id)

        val microphoneForCamera = client.audio(cameraId).microphone()
        val isApiSupportAudio = client.server.isVersionGreaterOrEqualTo("4.11.0.0")
        if (microphoneForCamera != null && isApiSupportAudio) {
            getNumberFromId(microphoneForCamera)
                .takeIf { it.isNotEmpty() }
                ?.let {
                    url.addQueryParameter("mic_id", it)
                }
        }

        // The builder's http or https scheme becomes rtsp or rtsps. Any encoded slash is turned
        // back into '/' so it appears literally.
        return url
            .toString()
            .replace(oldValue = "http", newValue = "rtsp")
            .replace(oldValue = "%2F", newValue = "/")
    }

    override fun archiveMp4(
        sourceId: String,
        storageId: String?,
        uuid: String?,
        time: Long,
        speed: Float,
        keyframes: Boolean
    ): String {
        val username = client.server.username.ifEmpty { fakeUserData }
        val password = client.server.password.ifEmpty { fakeUserData }

        val id = getNumberFromId(sourceId)
        val timeFrom = IntellectDateTime(time).forRtspArchive()
        val timeToNow = IntellectDateTime(System.currentTimeMillis()).forRtspArchive()
        val timeAhour = IntellectDateTime(time - 3600_000).forRtspArchive()

        // A positive speed plays from time up to now. Zero or a negative speed uses the hour
        // ending at time instead: for time T the window runs from T minus 3,600,000 ms to T.
        val (timeBegin, timeEnd) = if (speed > 0) {
            timeFrom to timeToNow
        } else {
            timeAhour to timeFrom
        }

        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.getPort(sourceId))
            .username(username)
            .password(password)
            .addPathSegment("archive")
            .addQueryParameter("id", id)
            .addQueryParameter("z", speed.toInt().toString())
        url.addEncodedQueryParameter("time_begin", timeBegin)
        url.addEncodedQueryParameter("time_end", timeEnd)

        val microphoneForCamera = client.audio(sourceId).microphone()
        val isApiSupportAudio = client.server.isVersionGreaterOrEqualTo("4.11.0.0")
        if (microphoneForCamera != null && isApiSupportAudio) {
            getNumberFromId(microphoneForCamera)
                .takeIf { it.isNotEmpty() }
                ?.let {
                    url.addQueryParameter("mic_id", it)
                }
        }

        return url
            .toString()
            .replace(oldValue = "http", newValue = "rtsp")
            .replace(oldValue = "%2F", newValue = "/")
    }

    override fun archiveMjpeg(
        cameraId: String,
        height: Int,
        time: Long,
        speed: Float,
        storageId: String
    ): String {

        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.server.url!!.port)
            .encodedPath(client.server.url!!.encodedPath)
            .addPathSegment("secure")
            .addPathSegment("video")
            .addPathSegment("move.do")
            .addQueryParameter("version", "4.9.0.0")
            .addQueryParameter("sessionid", "1234567890")
            .addQueryParameter("video_in", cameraId)

        if (height != 0) {
            url.addQueryParameter("imageWidth", height.toString())
        }

        // The sign of speed picks the direction, and speed_factor is sent only when its magnitude
        // differs from 1. For example, -2 sends arc.play.reverse with speed_factor 2.0, while 0
        // also plays in reverse with speed_factor 0.0.
        if (speed > 0) {
            url.addQueryParameter("command", "arc.play")
            if (speed != 1.0f) {
                url.addQueryParameter("speed_factor", speed.toString())
            }
        } else {
            url.addQueryParameter("command", "arc.play.reverse")
            speed.toDouble().absoluteValue.let {
                if (it != 1.0) {
                    url.addQueryParameter("speed_factor", it.toString())
                }
            }
        }

        // Unlike the other builders, this one uses no fallback credentials: empty values are
        // simply left out.
        if (client.server.username.isNotEmpty()) {
            url.addQueryParameter("login", client.server.username)
        }
        if (client.server.password.isNotEmpty()) {
            url.addQueryParameter("password", client.server.password)
        }

        val timeFrom = IntellectDateTime(time)
        url.addEncodedQueryParameter("time_from", timeFrom.toString())
        url.addQueryParameter("normalize", "true")

        // Spaces that OkHttp encodes as %20, such as any in the time_from value, are sent as '+'
        // instead.
        return url.build()
            .toString()
            .replace("%20", "+")
    }

    override fun timestamps(uuid: String, videoSourceId: String): String {
        return ""
    }

    override fun wsChannel(path: String): String {
        val url = HttpUrl.Builder()
            .scheme(client.server.url!!.scheme)
            .host(client.server.url!!.host)
            .port(client.server.url!!.port)
            .encodedPath(client.server.url!!.encodedPath)
            .addEncodedPathSegments(path)
            .build()

        // Only the first "http" changes, so http becomes ws and https becomes wss. The path is
        // appended as encoded segments split on '/'.
        return url.toString().replaceFirst(oldValue = "http", newValue = "ws")
    }

    // Returns the second ':'-separated part of the id, or an empty string if there is none.
    private fun getNumberFromId(itemId: String): String {
        return try {
            // "cam:12" splits into ["cam", "12"] and returns "12". "12" has no index 1, so the
            // exception path returns an empty string.
            itemId.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
        } catch (e: Exception) {
            ""
        }
    }
}
