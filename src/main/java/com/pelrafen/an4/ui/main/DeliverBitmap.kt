/*
 * Passes the bitmap straight to the success callback, on the calling thread.
 */
package com.pelrafen.an4.ui.main

import android.graphics.Bitmap

internal fun deliverBitmap(bitmap: Bitmap, onSuccess: (Bitmap) -> Unit) {
    onSuccess(bitmap)
}
