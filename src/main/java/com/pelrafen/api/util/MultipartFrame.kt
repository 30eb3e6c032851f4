/*
 * One multipart part: its media type, headers and payload bytes.
 */
package com.pelrafen.api.util

import okhttp3.Headers
import okhttp3.MediaType
import okio.Buffer

data class MultipartFrame(
    var contentType: MediaType?,
    var headers: Headers,
    var data: Buffer
)
