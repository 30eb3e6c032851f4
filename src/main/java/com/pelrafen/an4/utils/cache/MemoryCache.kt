/*
 * Holds entries in an insertion-ordered map in memory, with no size limit and no expiry.
 * getExpired therefore ignores its age arguments and behaves like get. Nothing is stored through
 * streams: writeData only reports false.
 */
package com.pelrafen.an4.utils.cache

import com.pelrafen.api.util.Cache

import java.io.InputStream
import java.io.OutputStream
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

open class MemoryCache<T> : Cache<T> {
    /**
     * Putting an existing key replaces its value without changing its position in the insertion
     * order.
     */
    private val map: MutableMap<String, T> = LinkedHashMap()
    override fun clear() {
        map.clear()
    }

    override fun contains(key: String): Boolean {
        return map.containsKey(key)
    }

    override fun del(key: String) {
        map.remove(key)
    }

    override fun get(key: String): T? {
        return map[key]
    }

    override fun getExpired(
        key: String,
        expire: Long,
        timeUnit: TimeUnit
    ): T? {
        return get(key)
    }

    override fun makeKey(vararg strings: Any?): String {
        // Unlike DiskCache, null parts are kept and printed as "null", so ("a", null) gives "a,
        // null".
        return strings.joinToString { o: Any? -> o.toString() }
    }

    override fun put(key: String, data: T) {
        map[key] = data
    }

    override fun readData(inputStream: InputStream): T {
        // In-memory entries are never read from a stream
        return null!!
    }

    override fun writeData(data: T, ous: OutputStream): Boolean {
        return false
    }
}
