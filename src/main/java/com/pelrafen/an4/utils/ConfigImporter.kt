/*
 * Imports a JSON array of server URL strings into the connections store and exports the stored
 * direct connections back as a JSON array of share URIs. readSettings passes the text to
 * readServersList and turns any exception into false. The import builds a set of known addresses,
 * each without its '#' fragment, and gives each new entry an id above the current maximum.
 * partialImport records whether any entry was skipped. A private helper renders a string as a
 * QR-style bitmap, and another reads a content URI's display name.
 */
package com.pelrafen.an4.utils

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.pelrafen.an4.db.ConnectionsDao
import com.pelrafen.model.Server
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.util.Hashtable
import timber.log.Timber

class ConfigImporter(private val db: ConnectionsDao) {

    private val gson = Gson()
    private val schemePrefix = "serverurl"
    /**
     * Reset to false at the start of each import, and set to true whenever a URL is skipped as
     * already present.
     */
    private var partialImport = false

    private val WHITE = Color.WHITE
    private val BLACK = Color.BLACK

    private fun encodeAsBitmap(
        contents: String,
        format: BarcodeFormat,
        desiredWidth: Int,
        desiredHeight: Int
    ): Bitmap {
        // When every character fits in Latin-1, hints stays null and the charset is left to the
        // writer's default.
        val charset = guessAppropriateEncoding(contents)
        val hints: MutableMap<EncodeHintType, Any?>? =
            charset?.let { Hashtable<EncodeHintType, Any?>(2).apply { put(EncodeHintType.CHARACTER_SET, it) } }
        val writer = MultiFormatWriter()
        val result: BitMatrix
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, hints)
        } catch (iae: IllegalArgumentException) {
            throw iae
        }
        val width = result.width
        val height = result.height
        // Pixels are stored row by row, so (x, y) sits at y*width+x; with width 200, (3, 1) lands
        // at 203. This matches the stride that setPixels is given.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result[x, y]) BLACK else WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    private fun getContentName(resolver: ContentResolver, uri: Uri): String? {

        val nameCol = "_display_name"

        val cursor: Cursor? = resolver.query(uri, null, null, null, null)

        cursor!!.moveToFirst()

        // getColumnIndex returns -1 when the column is absent, which yields null.
        val index = cursor.getColumnIndex(nameCol)
        return if (index >= 0) {
            cursor.getString(index)
        } else {
            null
        }
    }

    // Returns "UTF-8" when any character lies outside Latin-1, otherwise null.
    private fun guessAppropriateEncoding(contents: CharSequence): String? {
        for (i in 0 until contents.length) {
            // For example, 'é' (0xE9) passes this check, while '€' (0x20AC) forces UTF-8.
            if (contents[i].code > 0xFF) {
                return "UTF-8"
            }
        }
        return null
    }

    private suspend fun readServersList(content: String?): Boolean {


        if (content==null || content.isEmpty()) {
            Timber.e("cant import connections: content is empty")
            return false
        }
        Timber.d(content)
        val urls = try {
            gson.fromJson<List<*>>(content, object : TypeToken<List<String>>() {}.type)
                ?: throw Exception("cant import connections: showError parsing input json")
        } catch (ex: java.lang.Exception) {
            Timber.e(ex)
            return false
        }

        Timber.d("urls size=%s", urls.size.toString())

        // New ids continue from the highest stored id, so the first one is 1 when the table is
        // empty.
        var maxId = db.getDirects().maxByOrNull { conn -> conn.id }?.id ?: 0L

        // Seeded with existing URLs without their name fragment, so an address already stored or
        // repeated in the input is added once, whatever name it carries.
        val set = db.getDirects().map { connection -> connection.url.substringBefore('#') }.toMutableSet()

        partialImport = false
        for (url in urls) {
            val checkString = url as String
            // Only the first occurrence of the prefix is removed, wherever it appears in the
            // string.
            val urlStr = checkString.replaceFirst(schemePrefix, "")
            // "a#x" and "a#y" share the key "a", so only the first of them is stored.
            if (set.add(urlStr.substringBefore('#'))) {
                (Server.createLocal(++maxId, urlStr).toServerEntity()).also {
                    val putResult = db.put(it)
                    Timber.d("add server: %d %s", putResult, it.toString())
                }


            } else {
                partialImport = true
                Timber.d("server already in list: %s", url)
            }
        }

        // Returns true even when every entry was a duplicate; partialImport tells the two cases
        // apart.
        return true
    }

    suspend fun makeExportString(): String {
        val allDirects = db.getDirects()
        val servers = allDirects.map { conn ->
            Server.createLocal(-1, conn.url).also { it.name = conn.name }
        }
        val urls = servers.map {
            it.shareUri.toASCIIString()
        }
        return gson.toJson(urls)
    }

    /**
     * Parse errors are already caught inside; this catch covers other failures, such as a
     * non-string element failing the cast or a database call throwing.
     */
    suspend fun readSettings(content: String?): Boolean = try {
        readServersList(content)
    } catch (e: Exception) {
        Timber.e(e)
        false
    }

}
