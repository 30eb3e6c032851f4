/*
 * Layers an in-memory map over another Cache: put and del go to both layers, and clear empties
 * both. getExpired reads the disk layer and copies any hit into memory. get and contains look only
 * at the memory layer, so an entry already on disk is seen by them only after getExpired loads it.
 * Keys and stream handling come from the disk layer.
 */
package com.pelrafen.an4.utils.cache

import com.pelrafen.api.util.Cache

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

open class MemoryDiskCache<T>(private val diskCache: Cache<T?>) : Cache<T?> {
    private val memoryCache: MemoryCache<T?> = MemoryCache()
    override fun clear() {
        diskCache.clear()
        memoryCache.clear()
    }

    override fun contains(key: String): Boolean {
        return memoryCache.contains(key)
    }

    override fun del(key: String) {
        diskCache.del(key)
        memoryCache.del(key)
    }

    override fun get(key: String): T? {
        return memoryCache[key]
    }

    override fun getExpired(
        key: String,
        expire: Long,
        timeUnit: TimeUnit
    ): T? {
        // This reads the disk layer on every call, even when memory already holds the value, so
        // the expiry check always applies.
        val v = diskCache.getExpired(key, expire, timeUnit)
        if (v != null) {
            memoryCache.put(key, v)
        }
        return v
    }

    override fun makeKey(vararg strings: Any?): String {
        return diskCache.makeKey(*strings)
    }

    override fun put(key: String, data: T?) {
        memoryCache.put(key, data)
        diskCache.put(key, data)
    }

    @Throws(IOException::class)
    override fun readData(inputStream: InputStream): T? {
        return diskCache.readData(inputStream)
    }

    @Throws(IOException::class)
    override fun writeData(data: T?, ous: OutputStream): Boolean {
        return diskCache.writeData(data, ous)
    }

}
