/*
 * Callback that receives download progress as a percentage plus the raw byte counts.
 */
package com.pelrafen.api.util

interface DownloadingProgressListener {
    fun onDownloading(percent: Int, bytesRead: Long, contentLength: Long)
}
