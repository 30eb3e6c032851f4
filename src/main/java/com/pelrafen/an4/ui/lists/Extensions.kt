package com.pelrafen.an4.ui.lists

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import timber.log.Timber

/**
 * File helpers of the face-list dialogs.
 */
object Extensions {

    /**
     * Creates an empty JPEG file in the app's cache folder for the camera to write into and gives
     * it back with its content URI from the FileProvider named by [provider]. Null when the file
     * or its URI can't be made.
     */
    fun createTempPictureUri(
        context: Context,
        provider: String,
        fileName: String
    ): Pair<Uri, File>? {
        return try {
            val file = File.createTempFile(fileName, ".jpg", context.cacheDir)
            FileProvider.getUriForFile(context, provider, file) to file
        } catch (e: Exception) {
            Timber.e(e, "can't create a picture file")
            null
        }
    }
}
