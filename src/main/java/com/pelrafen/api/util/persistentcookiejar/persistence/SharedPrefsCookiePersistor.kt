package com.pelrafen.api.util.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Stores cookies in the app's shared preferences "CookiePersistence", one entry per cookie, in
 * Set-Cookie header form.
 */
class SharedPrefsCookiePersistor(private val sharedPreferences: SharedPreferences) : CookiePersistor {

    constructor(context: Context) :
            this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE))

    override fun loadAll(): List<Cookie> =
        sharedPreferences.all.mapNotNull { (_, value) -> (value as? String)?.let(::decode) }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { editor.putString(key(it), encode(it)) }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        private fun key(cookie: Cookie): String =
            (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name

        /** "domain path" on the first line, then the Set-Cookie form (which leaves out a host-only cookie's domain). */
        private fun encode(cookie: Cookie): String = cookie.domain + " " + cookie.path + "\n" + cookie.toString()

        /** Null for an entry that does not parse. */
        private fun decode(value: String): Cookie? {
            val lines = value.split('\n', limit = 2)
            if (lines.size != 2) return null
            val (domain, path) = lines[0].split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "/" } }
            val url = HttpUrl.Builder().scheme("https").host(domain)
                .encodedPath(if (path.startsWith("/")) path else "/").build()
            return Cookie.parse(url, lines[1])
        }
    }
}
