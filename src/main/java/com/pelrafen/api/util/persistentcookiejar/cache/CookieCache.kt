package com.pelrafen.api.util.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * Abstraction for a cookie storage which simply represents class as Iterable cookies cache
 *
 */
interface CookieCache : Iterable<Cookie> {
    /**
     * Add new cookies to cache.
     * @param cookies to add.
     */
    fun addAll(cookies: Collection<Cookie?>)

    /**
     * Clear all cookies in cache.
     */
    fun clear()
}
