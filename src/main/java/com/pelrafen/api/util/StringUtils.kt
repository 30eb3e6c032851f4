/*
 * String helpers for device ids, "hosts/" prefixes and durations.
 */
package com.pelrafen.api.util

import kotlin.jvm.JvmStatic
import kotlin.math.roundToLong

internal object StringUtils {

    @JvmStatic
    fun deviceId(id: String): String {
        // Drops the last ':' and what follows, so "a:b:c" gives "a:b"; an id without ':' throws.
        return id.substring(0, id.lastIndexOf(":"))
    }

    @JvmStatic
    fun trimHosts(input: String?): String {
        return input?.replaceFirst("hosts/".toRegex(), "") ?: ""
    }

    fun withHosts(input: String): String {
        return if (!input.startsWith("hosts/")) "hosts/$input" else input
    }

    /**
     * Seconds to milliseconds: "1.5" gives 1500, and unparsable input gives 0.
     */
    fun parseEventDuration(duration: String) = try {
        (duration.toFloat() * 1000).roundToLong()
    } catch (e: Exception) {
        0L
    }

}
