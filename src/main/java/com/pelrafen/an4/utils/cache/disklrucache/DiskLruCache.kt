package com.pelrafen.an4.utils.cache.disklrucache

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * A bounded cache of files on disk, each entry holding a fixed number of values; when the values
 * take more than maxSize bytes, the least recently used entries are removed. The journal, the edits
 * and the eviction are Glide's DiskLruCache; this class opens the values as streams and tells when
 * an entry was written.
 */
class DiskLruCache private constructor(
    private val cache: com.bumptech.glide.disklrucache.DiskLruCache
) : Closeable {

    /**
     * The values of one entry as they were when it was read. Closing it closes the streams handed
     * out.
     */
    class Snapshot internal constructor(
        private val value: com.bumptech.glide.disklrucache.DiskLruCache.Value
    ) : Closeable {
        private val streams = mutableListOf<InputStream>()

        /**
         * When the entry's first value was written, in ms since the epoch.
         */
        val createdTime: Long
            get() = value.getFile(0).lastModified()

        @Throws(IOException::class)
        fun getInputStream(index: Int): InputStream =
            FileInputStream(value.getFile(index)).also { streams += it }

        override fun close() {
            streams.forEach { runCatching { it.close() } }
            streams.clear()
        }
    }

    /**
     * Writes the values of one entry; they become visible to readers on commit.
     */
    class Editor internal constructor(
        private val editor: com.bumptech.glide.disklrucache.DiskLruCache.Editor
    ) {
        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream = FileOutputStream(editor.getFile(index))

        @Throws(IOException::class)
        fun commit() = editor.commit()

        @Throws(IOException::class)
        fun abort() = editor.abort()
    }

    /**
     * Null when there is no readable entry under [key].
     */
    @Throws(IOException::class)
    operator fun get(key: String): Snapshot? = cache.get(key)?.let { Snapshot(it) }

    /**
     * Null while another edit of the same entry is in progress.
     */
    @Throws(IOException::class)
    fun edit(key: String): Editor? = cache.edit(key)?.let { Editor(it) }

    @Throws(IOException::class)
    fun remove(key: String): Boolean = cache.remove(key)

    /**
     * Writes the journal out, after removing entries until the size fits maxSize.
     */
    @Throws(IOException::class)
    fun flush() = cache.flush()

    /**
     * Closes the cache and deletes its folder with every entry.
     */
    @Throws(IOException::class)
    fun delete() = cache.delete()

    @Throws(IOException::class)
    override fun close() = cache.close()

    companion object {
        /**
         * Opens the cache in [directory], creating it if needed. Entries written by another
         * [appVersion] are dropped.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache =
            DiskLruCache(
                com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize)
            )
    }
}
