/*
 * Stores Bitmaps in the disk LRU cache as WebP images. Bytes are decoded when an entry is read and
 * compressed at quality 70 when it is written. DiskCache handles the keys, expiry and commits.
 */
package com.pelrafen.an4.utils.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class BitmapCache(context: Context, uniqueName: String, diskCacheSize: Int) :
    DiskCache<Bitmap>(context, uniqueName, diskCacheSize) {
    private val mCompressFormat: Bitmap.CompressFormat

    init {
        // WEBP_LOSSY exists only from API 30 (R); older releases fall back to the plain WEBP
        // format.
        mCompressFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bitmap.CompressFormat.WEBP_LOSSY
        } else {
            Bitmap.CompressFormat.WEBP
        }
    }

    override fun readData(inputStream: InputStream): Bitmap {
        return BitmapFactory.decodeStream(BufferedInputStream(inputStream, IO_BUFFER_SIZE))
    }

    @Throws(IOException::class)
    override fun writeData(data: Bitmap, ous: OutputStream): Boolean {
        var ost: OutputStream? = null
        try {
            ost = BufferedOutputStream(ous, IO_BUFFER_SIZE)
            // The Boolean from compress decides whether DiskCache commits or aborts the entry.
            // Closing the buffered stream in finally pushes the remaining bytes into the editor's
            // stream.
            return data.compress(
                mCompressFormat,
                70,
                ost
            )
        } finally {
            ost?.close()
        }
    }

    companion object {
        private const val IO_BUFFER_SIZE = 8 * 1024
    }
}
