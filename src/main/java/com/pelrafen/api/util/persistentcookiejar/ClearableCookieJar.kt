package com.pelrafen.api.util.persistentcookiejar

import okhttp3.CookieJar

/** A cookie jar that can be cleared.  */
interface ClearableCookieJar : CookieJar {
    /**
     * Unlike plain CookieJar, implementations let callers drop held cookies.
     */
    fun clear()
    fun clearSession()
}
