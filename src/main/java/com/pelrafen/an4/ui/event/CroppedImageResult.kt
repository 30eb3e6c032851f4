/*
 * Shrinks a cropped bitmap, hands its Base64 text to the caller, then marks the snapshot as
 * loaded.
 */
package com.pelrafen.an4.ui.event

import android.graphics.Bitmap

import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Loading

import kotlin.math.min

internal fun EventItemModel.applyCroppedImage(bitmap: Bitmap, onSuccess: (String) -> Unit) {
    // The size argument is min(height, 200): 150 for a 150-pixel-tall bitmap, 200 for a 480-pixel
    // one.
    val resizedBitmap = BitmapUtils.resized(bitmap, min(bitmap.height, 200))
    val base64String = BitmapUtils.bitmapToBase64String(resizedBitmap)

    // Recycling happens only after encoding, because the string is built from resizedBitmap.
    bitmap.recycle()
    resizedBitmap.recycle()

    onSuccess(base64String)

    _state.value = state.value?.copy(loadingSnapshot = Loading.Success())
}
