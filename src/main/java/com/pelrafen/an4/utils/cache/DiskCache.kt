/*
 * Keeps values in a DiskLruCache directory under the app's cache folder, one file per entry,
 * written with Java serialization unless a subclass overrides readData and writeData. get, put,
 * contains and del all turn the key into its decimal hash code before touching the cache, so they
 * must keep using the same transform. Reads can reject entries older than a given age by comparing
 * the snapshot's creation time. Writes go through an editor that is committed only when writeData
 * reports success. IOExceptions are caught and turned into null, false or no effect instead of
 * being thrown.
 */
package com.pelrafen.an4.utils.cache

import android.content.Context

import com.pelrafen.an4.utils.cache.disklrucache.DiskLruCache
import com.pelrafen.api.util.Cache

import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

open class DiskCache<T>(context: Context, uniqueName: String, diskCacheSize: Int) :
    Cache<T> {
    /**
     * This stays null if opening the directory in init threw.
     */
    private var mDiskCache: DiskLruCache? = null

    private fun getDiskCacheDir(context: Context, uniqueName: String): File {
        val cachePath = context.cacheDir.path
        return File(cachePath + File.separator + uniqueName)
    }

    private fun getInternal(
        key_: String,
        expire: Long,
        timeUnit: TimeUnit
    ): T? {
        // Entries are stored under the hash code of the key
        val key = key_.hashCode().toString()
        var bitmap: T? = null
        try {
            val snapshot = mDiskCache!![key]
            if (snapshot == null) {
                return null
            } else {
                // use closes the snapshot on every return path, including the early null for an
                // expired entry.
                snapshot.use { snapshot ->
                    val currentDate = Date().time
                    // For example, expire=10 with SECONDS at now=100000 ms gives a cut-off of
                    // 90000, so an entry created at 85000 is treated as missing. An expire of zero
                    // or less skips the check, which is how get reads.
                    val expireTime = currentDate - timeUnit.toMillis(expire)
                    return if (expire > 0 && snapshot.createdTime < expireTime) {
                        null
                    } else {
                        val inputStream = snapshot.getInputStream(0)
                        if (inputStream != null) {
                            bitmap = readData(inputStream)
                        }
                        bitmap
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    private fun putInternal(key_: String, data: T) {
        val key = key_.hashCode().toString()
        var editor: DiskLruCache.Editor? = null
        try {
            editor = mDiskCache!!.edit(key)
            if (editor == null) {
                return
            }
            // Stream index 0 is the single value each entry holds, matching VALUE_COUNT of 1.
            if (writeData(data, editor.newOutputStream(0))) {
                mDiskCache!!.flush()
                editor.commit()
            } else {
                editor.abort()
            }
        } catch (e: IOException) {
            // After an I/O error the edit is aborted so the partly written entry is not kept; a
            // failure while aborting is ignored.
            try {
                editor?.abort()
            } catch (ignored: IOException) {
            }
        }
    }

    override fun clear() {
        try {
            mDiskCache!!.delete()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun contains(key: String): Boolean {
        var contains = false
        val key = key.hashCode().toString()
        try {
            val snapshot = mDiskCache!![key]
            // Opening a snapshot is the existence check, and it is closed at once to release its
            // file handles.
            contains = snapshot != null
            snapshot?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return contains
    }

    override fun del(key: String) {
        try {
            mDiskCache!!.remove(key.hashCode().toString())
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    override fun get(key: String): T? {
        return getInternal(key, 0, TimeUnit.SECONDS)
    }

    override fun getExpired(
        key: String,
        expire: Long,
        timeUnit: TimeUnit
    ): T? {
        return getInternal(key, expire, timeUnit)
    }

    /**
     * Joins the non-null parts with ", ", so ("img", null, 3) becomes "img, 3".
     */
    override fun makeKey(vararg strings: Any?): String {
        return strings.filterNotNull().joinToString {
            it.toString()
        }
    }

    override fun put(key: String, data: T) {
        putInternal(key, data)
    }

    @Throws(IOException::class)
    override fun readData(inputStream: InputStream): T {
        // The cast is not checked at run time because T is erased.
        return ObjectInputStream(inputStream).readObject() as T
    }

    @Throws(IOException::class)
    override fun writeData(data: T, ous: OutputStream): Boolean {
        var ost: OutputStream? = null
        try {
            ost = BufferedOutputStream(ous, IO_BUFFER_SIZE)
            val o = ObjectOutputStream(ost)
            o.writeObject(data)
            // Closing the ObjectOutputStream flushes its buffered data into ost before the finally
            // block closes ost.
            o.close()
        } finally {
            ost?.close()
        }
        return true
    }

    companion object {
        private const val TAG = "DiskLruImageCache"
        private const val IO_BUFFER_SIZE = 8 * 1024
        private const val APP_VERSION = 1
        private const val VALUE_COUNT = 1

        private fun getExternalCacheDir(context: Context): File? {
            return context.externalCacheDir
        }
    }

    /**
     * This runs after mDiskCache's null initializer because property initializers and init blocks
     * execute in source order; placing the property below this block would reset the opened cache
     * to null.
     */
    init {
        try {
            mDiskCache = DiskLruCache.open(
                getDiskCacheDir(context, uniqueName),
                APP_VERSION,
                VALUE_COUNT,
                diskCacheSize.toLong()
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
