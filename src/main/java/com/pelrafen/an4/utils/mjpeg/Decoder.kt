/*
 * Decodes a VideoFrame's image bytes into a BitmapVideoFrame that keeps the same time and
 * subtitles.
 */
package com.pelrafen.an4.utils.mjpeg

import android.graphics.BitmapFactory
import com.pelrafen.model.VideoFrame
import java.io.ByteArrayInputStream

fun VideoFrame.decode(): BitmapVideoFrame {
    // decodeStream returns null for bytes it cannot decode, which leaves bitmap null.
    val bitmapFrame = BitmapVideoFrame(
        dateUtc = this.dateUtc,
        bitmap = BitmapFactory.decodeStream(ByteArrayInputStream(this.imageBytes))
    )
    // Null subtitles become an empty map.
    bitmapFrame.subtitles = this.subtitles ?: mapOf()
    return bitmapFrame
}
