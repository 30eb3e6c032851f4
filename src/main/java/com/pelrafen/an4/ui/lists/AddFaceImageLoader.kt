/*
 * Turns the Uri in imageUri into a Bitmap and picks the decoding API by the device's SDK level.
 * Any exception is logged and gives null, so onFaceImage is still called, possibly with null.
 */
package com.pelrafen.an4.ui.lists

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

/**
 * Decodes the selected image and hands the bitmap over on the main dispatcher,
 * then dismisses the dialog.
 */
@Suppress("DEPRECATION")
internal suspend fun loadAddFaceImage(
    context: Context,
    scope: CoroutineScope,
    imageUri: MutableState<Uri?>,
    onFaceImage: (Bitmap?) -> Unit,
    dismiss: () -> Unit
) {
    // Below API 28 it uses the deprecated MediaStore call, which the @Suppress covers, and from 28
    // up it uses ImageDecoder.
    val bitmap = if (Build.VERSION.SDK_INT < 28) {
        try {
            MediaStore.Images.Media.getBitmap(
                context.contentResolver, imageUri.value
            )
        } catch (e: Exception) {
            Timber.e(e, "error to handle photo uri")
            null
        }
    } else {
        try {
            // If imageUri is null, !! throws inside the try, so the catch logs it and the result
            // is null.
            val source = ImageDecoder.createSource(context.contentResolver, imageUri.value!!)
            ImageDecoder.decodeBitmap(source)
        } catch (e: Exception) {
            Timber.e(e, "error to handle photo uri")
            null
        }
    }
    // Decoding runs in the caller's coroutine context, and only the delivery is posted to Main,
    // with the bitmap handed over before the dialog is dismissed.
    scope.launch(Dispatchers.Main) {
        onFaceImage(bitmap)
        dismiss()
    }
}
