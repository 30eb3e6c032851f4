/*
 * Contract for a cache of T values under string keys produced by makeKey. It offers plain and
 * age-bounded reads, writes, removal and clearing. Each implementation serializes T to and from
 * streams, which may throw IOException.
 */
package com.pelrafen.api.util

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

interface Cache<T> {
    operator fun contains(key: String): Boolean
    operator fun get(key: String): T?
    fun getExpired(key: String, expire: Long, timeUnit: TimeUnit): T?
    fun put(key: String, data: T)
    fun del(key: String)
    fun clear()
    fun makeKey(vararg strings: Any?): String
    @Throws(IOException::class)
    fun writeData(data: T, ous: OutputStream) :Boolean
    @Throws(IOException::class)
    fun readData(inputStream: InputStream): T
}
