/*
 * Reads the whole document behind a content URI as text and passes it to the model's server
 * import. Any exception is logged rather than rethrown.
 */
package com.pelrafen.an4.ui.main

import android.content.Context
import android.net.Uri
import java.io.InputStream
import kotlin.jvm.internal.Ref
import okhttp3.internal.closeQuietly
import timber.log.Timber

internal class ImportConnectionsTask(
    private val inputStream: Ref.ObjectRef<InputStream?>,
    private val context: Context,
    private val uri: Uri,
    private val model: MainModel
) {

    suspend fun run() {
        try {
            inputStream.element = context.contentResolver.openInputStream(uri)
            val resultString = inputStream.element!!.bufferedReader().use { bufferedReader ->
                bufferedReader.readText()
            }
            model.importServers(resultString)
            inputStream.element?.close()
        } catch (e: Exception) {
            Timber.e(e, "import connections error")
        } finally {
            // The stream is kept in the shared reference so this cleanup still runs when opening,
            // reading or importing throws, and closeQuietly swallows any error from closing.
            inputStream.element?.closeQuietly()
        }
    }
}
