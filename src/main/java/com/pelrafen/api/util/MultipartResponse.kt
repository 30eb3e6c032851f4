/*
 * Turns a multipart HTTP body into a cold flow of frames, one per part, reading line by line from
 * the body's source. Each part is found by skipping to the boundary line, collecting header lines
 * up to a blank line, then reading exactly Content-Length bytes as the part's data. End of stream
 * or an I/O failure ends the flow quietly, and the source is closed either way.
 */
package com.pelrafen.api.util

import java.io.EOFException
import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.internal.closeQuietly

import okio.Buffer
import okio.BufferedSource

fun processMultipartResponse(response: ResponseBody): Flow<MultipartFrame> {
    return flow {
        var bufferedSource: BufferedSource? = null
        try {
            if (response.contentType() == null) {
                throw Exception("Bad response, Content-Type not found")
            }

            val contentType = response.contentType().toString()
            if (!contentType.contains("multipart") || !contentType.contains("boundary=")) {
                throw Exception("Bad response, Content-Type is not multipart")
            }

            // The boundary is everything after "boundary=" with "--" prepended, so
            // "multipart/mixed; boundary=frame" gives "--frame".
            val boundary = "--" + contentType.substring(
                contentType
                    .indexOf("boundary=") + "boundary=".length
            )

            bufferedSource = response.source()
            while (true) {
                var forBreak = bufferedSource.readUtf8Line()
                    ?: break

                // Lines before the boundary are skipped; hitting a blank line or end of stream
                // while searching throws instead.
                while (!forBreak.contains(boundary)) {
                    forBreak = bufferedSource.readUtf8Line() ?: ""
                    if (forBreak.isEmpty()) {
                        throw AxxonClientException("Bad stream. Boundary not found.")
                    }
                }

                val body = Buffer()
                val headerLines = Headers.Builder()
                while (true) {
                    forBreak = bufferedSource.readUtf8Line() ?: ""
                    if (forBreak.isEmpty()) {
                        break
                    }

                    // a line without ':' is already part of the body
                    if (!forBreak.contains(":") && forBreak.isNotEmpty()) {
                        body.writeUtf8(forBreak).writeUtf8("\n")
                        break
                    }
                    if (forBreak.isNotEmpty()) headerLines.add(forBreak)
                    else break
                }

                val headers =
                    headerLines.build()

                // A missing Content-Length throws, and a non-numeric one throws from toInt.
                val bodyLength =
                    headers.get("Content-Length")?.toInt()
                        ?: throw AxxonClientException("Bad stream. Content-Length not found.")

                val bodyType = headers.get("Content-Type")

                bodyLength.let {
                    // Bytes already taken from a header-less line count toward the length: with
                    // Content-Length 100 and a stray line "abc" (4 bytes with its newline), 96
                    // more bytes are read.
                    bufferedSource.readFully(body, it - body.size)
                }

                emit(
                    MultipartFrame(
                        contentType = bodyType?.let { type -> type.toMediaType() },
                        headers = headers,
                        data = body
                    )
                )
            }
        } catch (e: EOFException) {
            // end of stream
        } catch (e: IOException) {
            // stream interrupted
        } finally {
            // This also runs when the collector stops early, because cancellation leaves through
            // emit.
            if (bufferedSource != null) {
                bufferedSource.closeQuietly()
            }
        }
    }
}
