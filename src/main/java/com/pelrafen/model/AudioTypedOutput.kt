package com.pelrafen.model

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.InputStream

/**
 * A request body that streams audio from [input] as it is read, so a live microphone can be sent
 * in one request. The length is unknown, so it goes out chunked.
 */
class AudioTypedOutput(
    private val input: InputStream,
    private val mimeType: String = "audio/L16;rate=8000;channels=1"
) : RequestBody() {
    override fun contentType(): MediaType = mimeType.toMediaType()

    override fun contentLength(): Long = -1L

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(1600)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            sink.write(buffer, 0, n)
            sink.flush()
        }
    }
}
