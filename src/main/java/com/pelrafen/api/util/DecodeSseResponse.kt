package com.pelrafen.api.util

import okhttp3.ResponseBody

/**
 * Reads the whole body and returns only the first "data:" line's payload, trimmed, or an empty
 * string when there is none.
 */
fun decodeSseResponse(res: ResponseBody): String {
    res.string().lines().forEach {
        if (it.startsWith("data:")) {
            return it.substring(5).trim()
        }
    }
    return ""
}

/** Whether the body is a server-sent event stream, whatever parameters (a charset) its type carries. */
fun ResponseBody.isEventStream(): Boolean =
    contentType()?.let { it.type == "text" && it.subtype == "event-stream" } == true
