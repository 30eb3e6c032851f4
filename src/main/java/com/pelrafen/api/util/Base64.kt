package com.pelrafen.api.util

/**
 * Base64 as the server sends it (RFC 2045 alphabet, padding, possibly wrapped in lines). Only the
 * default flag (0) is known; other flags are read the same way.
 */
object Base64 {
    const val DEFAULT = 0

    /** Throws IllegalArgumentException for text that is not Base64. */
    @JvmStatic
    fun decode(text: String?, flags: Int): ByteArray =
        java.util.Base64.getMimeDecoder().decode(text.orEmpty())

    @JvmStatic
    fun encodeToString(bytes: ByteArray, flags: Int): String =
        java.util.Base64.getEncoder().encodeToString(bytes)
}
