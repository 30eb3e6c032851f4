/*
 * Shows a face image used as a search filter. When a bitmap is given, it appears cropped to fill
 * the area, with a translucent bottom bar that holds a clear button. When there is no bitmap, a
 * faint person placeholder appears, with gallery and camera buttons. The class keeps no state of
 * its own: it reads the bitmap it was built with and reports results only through onFaceImage and
 * the shared imageUri and hasImage holders. Both buttons write those holders before they launch
 * the picker, the camera or the permission request, so to show a different picture the caller must
 * build a new instance.
 */
package com.pelrafen.an4.ui.search.face

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Photo
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.core.content.PermissionChecker
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

/**
 * The camera launcher returns only a Boolean, so the Uri of the file it writes to can be reached
 * only through imageUri, which the camera button fills before launching.
 */
class FilterFaceImageContent(
    private val image: Bitmap?,
    private val onFaceImage: (Bitmap?) -> Unit,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val imageUri: MutableState<Uri?>,
    private val hasImage: MutableState<Boolean>,
) {
    /**
     * As an invoke operator, an instance is drawn by calling it like a function, for example
     * content().
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            if (image != null) {
                // ContentScale.Crop keeps the aspect ratio and cuts off whatever overflows the
                // full-size box.
                Image(
                    bitmap = image.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The 30% alpha background keeps the clear button visible over any photo.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(
                            MaterialTheme.colorScheme.background.copy(alpha = 0.3f)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Passing null asks the owner to drop the image; this view keeps showing the
                    // bitmap until it is rebuilt with image set to null.
                    IconButton(
                        onClick = {
                            onFaceImage(null)
                        },
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .height(Size.s)
                    ) {
                        clearIcon()
                    }
                }
            } else {
                // The placeholder is drawn at 10% opacity and inset by Size.s, so the buttons
                // below stand out.
                Image(
                    imageVector = Iconz.Person,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(Size.s).alpha(0.1f),
                    contentScale = ContentScale.Crop
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(
                            MaterialTheme.colorScheme.background.copy(alpha = 0.3f)
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(
                        onClick = {
                            imageUri.value = null
                            hasImage.value = false
                            imagePickerLauncher.launch("image/*")
                        }
                    ) {
                        galleryIcon()
                    }
                    // The Uri is created and stored before the permission check, so imageUri holds
                    // it even when only the permission request runs.
                    IconButton(
                        onClick = {
                            hasImage.value = false
                            val uri = ComposeFileProvider
                                .getImageUri(context = context)
                            imageUri.value = uri
                            val hasPermission = PermissionChecker
                                .checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                ) == PermissionChecker.PERMISSION_GRANTED
                            if (hasPermission) {
                                cameraLauncher.launch(uri)
                            } else {
                                // Without camera permission, only the request is launched here and
                                // the camera does not start; whatever happens after a grant is up
                                // to that launcher's result handler.
                                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                            }
                        }
                    ) {
                        cameraIcon()
                    }
                }
            }
        }
    }
}

/**
 * Each icon helper has a null contentDescription, so accessibility services get no label for these
 * buttons.
 */
@Composable
private fun clearIcon() {
    Icon(imageVector = Iconz.Close, contentDescription = null)
}

@Composable
private fun galleryIcon() {
    Icon(imageVector = Iconz.Photo, contentDescription = null)
}

@Composable
private fun cameraIcon() {
    Icon(imageVector = Iconz.PhotoCamera, contentDescription = null)
}
