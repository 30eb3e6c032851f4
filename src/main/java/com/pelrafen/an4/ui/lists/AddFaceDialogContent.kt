/*
 * Shows a dialog body with two tappable options, gallery and camera, above a cancel button. The
 * class is itself a composable function of ColumnScope, so an instance can be passed wherever
 * column content is expected. Every launcher and both MutableState holders come from the
 * constructor, and this code never reads their results. It only clears hasImage, sets or clears
 * imageUri, and starts a launcher. The camera path first creates a target Uri and stores it in
 * imageUri, then either starts the capture or asks for camera permission.
 */
package com.pelrafen.an4.ui.lists

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.AddAPhoto
import androidx.compose.material.icons.rounded.AddPhotoAlternate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.content.PermissionChecker
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.search.face.ComposeFileProvider
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

class AddFaceDialogContent(
    private val onDismiss: () -> Unit,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val imageUri: MutableState<Uri?>,
    private val hasImage: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The row fills the width and is aligned to the bottom of the Box, so SpaceEvenly
            // splits the free space around the gallery and camera columns.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The click target is the whole column, so tapping either the icon or the label
                // opens the picker.
                Column(
                    modifier = Modifier.clickable { onGalleryClick(imagePickerLauncher, imageUri, hasImage) },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Iconz.AddPhotoAlternate,
                        contentDescription = "open image",
                        modifier = Modifier.size(size = Size.m)
                    )
                    Spacer(modifier = Modifier.height(Margin.ms))
                    Text(
                        text = stringResource(id = R.string.gallery),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Column(
                    modifier = Modifier.clickable {
                        onCameraClick(
                            context = context,
                            cameraLauncher = cameraLauncher,
                            requestPermissionLauncher = requestPermissionLauncher,
                            hasImage = hasImage,
                            imageUri = imageUri
                        )
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Iconz.AddAPhoto,
                        contentDescription = "take photo",
                        modifier = Modifier.size(size = Size.m)
                    )
                    Spacer(modifier = Modifier.height(Margin.ms))
                    Text(
                        text = stringResource(id = R.string.camera),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
        // This sits outside the Box, so the cancel button is drawn below both options, and only
        // onCancel is wired.
        DialogButtons(onCancel = onDismiss)
    }

    private fun onGalleryClick(
        imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
        imageUri: MutableState<Uri?>,
        hasImage: MutableState<Boolean>
    ) {
        // Both states are cleared before the launch, so they read null and false until something
        // else sets them again.
        imageUri.value = null
        hasImage.value = false
        // The input is a MIME pattern, so the picker is asked for any image subtype, and the
        // launcher's result is a nullable Uri.
        imagePickerLauncher.launch("image/*")
    }

    private fun onCameraClick(
        context: Context,
        cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
        requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
        hasImage: MutableState<Boolean>,
        imageUri: MutableState<Uri?>
    ) {
        // This resets the flag before a new capture or permission request, so an earlier image is
        // not reported as present.
        hasImage.value = false
        val uri = ComposeFileProvider.getImageUri(context)
        // The Uri is stored before the permission check, so imageUri already holds the capture
        // target even when only permission is requested.
        imageUri.value = uri
        // Without camera permission, ask for it instead of starting the capture.
        if (PermissionChecker.checkSelfPermission(
                context, android.Manifest.permission.CAMERA
            ) == PermissionChecker.PERMISSION_GRANTED
        ) {
            // The capture is launched with the prepared Uri as its input, and its Boolean result
            // goes to the launcher's own callback, not here.
            cameraLauncher.launch(uri)
        } else {
            // On this branch no capture starts during this tap, and imageUri keeps the Uri
            // prepared above.
            requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }
}
