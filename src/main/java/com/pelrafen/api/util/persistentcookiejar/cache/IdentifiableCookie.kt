package com.pelrafen.api.util.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * Wrapper of a [Cookie] identified by its name, domain, path, secure and hostOnly
 * properties, without taking into account its expiration time or value.
 */
class IdentifiableCookie(cookie: Cookie?) {
    val cookie: Cookie?

    init {
        this.cookie = cookie
    }

    /**
     * Cookies differing only in value or expiry count as equal. Both wrapped cookies must be
     * non-null, or this throws.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is IdentifiableCookie) {
            return false
        }
        val that = other
        return that.cookie!!.name == cookie!!.name && that.cookie.domain
            .equals(cookie.domain) && that.cookie.path.equals(
            cookie.path
        ) && that.cookie.secure == cookie.secure && that.cookie.hostOnly == cookie.hostOnly
    }

    override fun hashCode(): Int {
        var hash = 17
        hash = 31 * hash + cookie!!.name.hashCode()
        hash = 31 * hash + cookie.domain.hashCode()
        hash = 31 * hash + cookie.path.hashCode()
        // Hashes exactly the fields equals compares, so equal wrappers share a hash. A non-secure
        // or non-hostOnly cookie contributes 1.
        hash = 31 * hash + if (!cookie.secure) 1 else 0
        hash = 31 * hash + if (!cookie.hostOnly) 1 else 0
        return hash
    }

    companion object {
        /**
         * Creates a list of [IdentifiableCookie] instances from a collection of [Cookie] instances.
         *
         * @param cookies cookies to be decorated.
         * @return a list of decorated cookies.
         */
        fun decorateAll(cookies: Collection<Cookie?>?): List<IdentifiableCookie> {
            // The cookies collection must be non-null. Null elements are still wrapped and only
            // fail later in equals or hashCode.
            val identifiableCookies: MutableList<IdentifiableCookie> =
                ArrayList(
                    cookies!!.size
                )
            for (cookie in cookies) {
                identifiableCookies.add(IdentifiableCookie(cookie))
            }
            return identifiableCookies
        }
    }
}
