package com.pelrafen.api.util.persistentcookiejar.persistence

import okhttp3.Cookie

/** Keeps persistent cookies across runs of the app. */
interface CookiePersistor {
    fun loadAll(): List<Cookie>

    /** Saves the cookies, replacing stored ones with the same name, domain, path and scheme. */
    fun saveAll(cookies: Collection<Cookie>)

    fun removeAll(cookies: Collection<Cookie>)

    fun clear()
}
