/*
 * Wraps a response body so that every read from its source reports download progress to an
 * optional listener, while length and type come straight from the wrapped body.
 */
package com.pelrafen.api.util

import java.io.IOException

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.BufferedSource
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import okio.buffer

internal class ProgressResponseBody
internal constructor(private val responseBody: ResponseBody, private val listener: DownloadingProgressListener?) : ResponseBody() {

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    private var bufferedSource: BufferedSource? = null
    override fun source(): BufferedSource {
        // The counting source is built once and cached, so repeated calls share one stream and one
        // running total.
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            /**
             * Bytes read so far; end-of-stream reads add nothing.
             */
            var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                // End of stream reports 100 and an unknown (negative) length reports 0; otherwise
                // it is a percentage, so 250 of 1000 bytes gives 25.
                val progress = (if (bytesRead == -1L) 100f else if (responseBody.contentLength() < 0L) 0f else totalBytesRead.toFloat() / responseBody.contentLength() * 100)
                listener?.onDownloading(progress.toInt(), totalBytesRead, responseBody.contentLength())
                return bytesRead
            }
        }
    }

}
