/*
 * Holds a decoded frame with its UTC time, bitmap and subtitles; frames sort by dateUtc alone.
 */
package com.pelrafen.an4.utils.mjpeg

import android.graphics.Bitmap

class BitmapVideoFrame(var dateUtc: Long, var bitmap: Bitmap?) : Comparable<BitmapVideoFrame> {

    var subtitles: Map<Int, String> = mapOf()

    override fun compareTo(other: BitmapVideoFrame): Int {
        return dateUtc.compareTo(other.dateUtc)
    }
}
