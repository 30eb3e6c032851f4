/*
 * Treats files in a video_cache folder under the app cache directory as entries, with each file
 * named by its key. makeKey builds a file name ending in ".mp4". get and contains list the folder
 * for an exact name match, and del and clear delete files. put writes nothing; root is readable
 * from outside, so callers can place files there directly.
 */
package com.pelrafen.an4.utils.cache

import android.content.Context
import android.net.Uri

import com.pelrafen.api.util.Cache

import java.io.File
import java.io.FilenameFilter
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

class VideoCache(context: Context) : Cache<Uri> {
    private val path = "video_cache"
    var root: File
        private set

    init {
        root = File(context.cacheDir, path)
        // mkdir's result is ignored. If the folder is missing, listFiles later returns null, which
        // get and contains treat as absent.
        root.mkdir()
    }

    override fun clear() {
        // deleteRecursively also removes root itself, so later lookups return null or false.
        root.deleteRecursively()
    }

    override fun contains(key: String): Boolean {
        val files: Array<File> = root.listFiles(FilenameFilter { dir: File?, name: String? ->
            name == key
        }) ?: return false
        return files.isNotEmpty()
    }

    override fun del(key: String) {
        // Removes the file now.
        File(root, key).delete()
    }

    override fun makeKey(vararg strings: Any?): String {
        val names = strings.filterNotNull()
            .map { replaceInvalidFileNameChars(it.toString()) }
        // Characters other than letters, digits, parentheses and square brackets become
        // underscores, so ("clip 1", null, "a.b") becomes "clip_1_a_b.mp4".
        return names.toList().joinToString("_") + ".mp4"
    }

    override fun put(key: String, data: Uri) { }

    override fun get(key:String): Uri? {
        val files = root.listFiles(FilenameFilter { dir: File?, name: String? ->
            name == key
        })
            ?: return null
        return if (files.isEmpty()) {
            null
        } else { files.first()?.let { Uri.fromFile(it) } }
    }

    override fun getExpired(
        key: String,
        expire: Long,
        timeUnit: TimeUnit
    ): Uri? {
        throw RuntimeException("not implemented")
    }

    override fun readData(inputStream: InputStream): Uri {
        throw RuntimeException("not implemented")
    }

    override fun writeData(data: Uri, ous: OutputStream): Boolean {
        throw RuntimeException("not implemented")
    }

    private fun replaceInvalidFileNameChars(name: String): String {
        return name.replace("[^A-Za-z0-9()\\[\\]]".toRegex(), "_")
    }
}
