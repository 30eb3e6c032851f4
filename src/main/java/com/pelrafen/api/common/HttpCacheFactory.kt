/*
 * Creates an OkHttp response cache of 20 MiB in a per-key subdirectory of cacheDir.
 */
package com.pelrafen.api.common

import java.io.File

import okhttp3.Cache

class HttpCacheFactory(private val cacheDir: File) {
    fun build(key: Any): Cache {
        val cache = File(cacheDir, key.toString()).apply {
            mkdirs()
        }
        return Cache(cache, 20L * 1024 * 1024)
    }
}
