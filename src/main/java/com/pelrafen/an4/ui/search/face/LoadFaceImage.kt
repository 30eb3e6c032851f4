/*
 * Decodes the image at the URI held in the given state into a bitmap and hands the result to a
 * callback on the main thread. Decoding runs on the caller's coroutine context, and only the
 * callback is launched in the given scope. On API 28 and later, a decode failure yields null.
 */
package com.pelrafen.an4.ui.search.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

suspend inline fun loadFaceImage(
    context: Context,
    scope: CoroutineScope,
    imageUri: MutableState<Uri?>,
    crossinline onFaceImage: (Bitmap?) -> Unit
) {
    // ImageDecoder is only available from API 28
    val bitmap = if (Build.VERSION.SDK_INT < 28) {
        @Suppress("DEPRECATION")
        MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri.value)
    } else {
        try {
            // The !! throws on a null URI, and the catch below turns that into a null bitmap as
            // well.
            val source = ImageDecoder.createSource(context.contentResolver, imageUri.value!!)
            ImageDecoder.decodeBitmap(source)
        } catch (e: Exception) {
            Timber.e(e, "error to handle photo uri")
            null
        }
    }
    scope.launch(Dispatchers.Main) {
        onFaceImage(bitmap)
    }
}
