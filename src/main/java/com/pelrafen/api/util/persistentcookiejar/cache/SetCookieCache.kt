package com.pelrafen.api.util.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * Holds at most one cookie per name, domain, path, secure and host-only combination; adding a
 * cookie replaces the one it matches.
 */
class SetCookieCache : CookieCache {
    private val cookies: MutableSet<IdentifiableCookie> = LinkedHashSet()

    override fun addAll(cookies: Collection<Cookie?>) {
        for (cookie in IdentifiableCookie.decorateAll(cookies)) {
            this.cookies.remove(cookie)
            this.cookies.add(cookie)
        }
    }

    override fun clear() {
        cookies.clear()
    }

    override fun iterator(): MutableIterator<Cookie> {
        val inner = cookies.iterator()
        return object : MutableIterator<Cookie> {
            override fun hasNext(): Boolean = inner.hasNext()
            override fun next(): Cookie = inner.next().cookie!!
            override fun remove() = inner.remove()
        }
    }
}
