/*
 * Sets the contract for exporting recorded media to a file. start takes the media type, the file
 * format, the begin..end range and a storage id, and cancel stops the export. The Listener reports
 * when the export starts, its preparation percent, success with the result Uri, and failure with
 * an ErrorReason.
 */
package com.pelrafen.an4.utils.media_export

import android.net.Uri
import com.pelrafen.api.util.DownloadingProgressListener

interface MediaExport {
    fun start(
        type: Type,
        format: FileFormat,
        begin: Long,
        end: Long,
        storageId: String,
        exportToCache: Boolean = false
    )

    fun cancel()

    enum class Type {
        VIDEO, IMAGE
    }

    enum class FileFormat {
        mp4, avi, mkv, jpg, pdf
    }

    enum class ErrorReason {
        ERROR_CANT_START, ERROR_NO_PERMISSION, ERROR_MIDDLE_WAY, ERROR_NO_RESULT, ERROR_DOWNLOAD
    }

    interface Listener : DownloadingProgressListener {
        fun onSuccess(uri: Uri)

        /**
         * message defaults to empty when no detail is given.
         */
        fun onFailed(reason: ErrorReason, message: String = "")

        fun onStarted()

        fun onPreparing(percent: Int)
    }

}
