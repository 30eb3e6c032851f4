/*
 * Shows a camera barcode scanner and, after a scan, a result dialog with the captured image, the
 * decoded text and a row of tag chips, from which one tag can be chosen before sending. Dialog
 * visibility, the scanned values and the chosen tag live in remembered MutableState holders, while
 * the tag list and loading status come from the model's LiveData. Control runs from the scanner
 * callback to the result dialog, then to model.accept on confirm. Each change in loading status
 * shows a snackbar and then calls model.cancelLoading.
 */
package com.pelrafen.an4.ui.barcode

import android.Manifest
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.BitmapUtils
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.RemovableChip
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.DialogTextInput
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.MultiplePermissions
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.flowlayout.MainAxisAlignment
import androidx.compose.material.icons.rounded.Add

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BarcodeView() {
    // The factory ignores modelClass and always returns App.component.barcodeModel(), so the
    // unchecked cast holds only because the type asked for here is BarcodeModel.
    val model = viewModel<BarcodeModel>(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = App.component.barcodeModel() as T
        }
    )
    // The BarcodeState() default gives a non-null state to render before the LiveData first emits.
    val state by model.state.observeAsState(BarcodeState())
    val showDialog = remember { mutableStateOf(false) }
    val showAddTag = remember { mutableStateOf(false) }
    // The barcode text and bitmap stay in their own holders so they outlive the scan callback and
    // can be shown and sent from the dialog.
    val barcode = remember { mutableStateOf("") }
    val barcodeBmp: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    // Holds the selected tag, where an empty string means no tag is selected.
    val tag = remember { mutableStateOf("") }
    val haptic = LocalHapticFeedback.current
    val scaffoldState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val loading = state.loading

    // Scans are ignored while the result dialog is shown
    val onScanned = { barcodeVal: String, barcodeImg: Bitmap? ->
        if (!showDialog.value) {
            // The long-press haptic fires for every scan taken while the dialog is closed, even
            // one that does not open the dialog.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            barcode.value = barcodeVal
            barcodeBmp.value = barcodeImg
            // The dialog opens only when the text is non-empty and an image is present: a scan of
            // "123" with a null image stores both values but leaves the dialog closed.
            showDialog.value = barcode.value.isNotEmpty() && barcodeBmp.value != null
        }
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(scaffoldState)
        }
    ) { padding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // The scanner and its hint sit in the content slot, paired with the camera permission
            // and its label.
            MultiplePermissions(
                {
                    ScanerView(onResult = onScanned)
                    Text(
                        stringResource(R.string.scanner_hint),
                        Modifier
                            .padding(Margin.L)
                            .fillMaxWidth(),
                        Color.White,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )
                },
                R.string.permissions_required,
                R.string.settings,
                mapOf(
                    Manifest.permission.CAMERA to stringResource(R.string.camera)
                )
            )
        }
    }

    if (showAddTag.value) {
        // This flag is separate from the result dialog's, so closing the tag input leaves the
        // result dialog open.
        DialogTextInput(
            stringResource(id = R.string.add_tag),
            options = KeyboardOptions(keyboardType = KeyboardType.Text),
            onSubmit = {
                onTagAdded(model, showAddTag, it)
            },
            onDismiss = {
                hideAddTagDialog(showAddTag)
            }
        )
    }

    if (showDialog.value) {
        Dialog1(
            onDismiss = { dismissDialog(showDialog) },
            title = stringResource(R.string.scaner_result)
        ) {
            Image(
                bitmap = barcodeBmp.value!!.asImageBitmap(),
                null,
                Modifier
                    .width(Size.H2)
                    .height(Size.H)
                    .align(Alignment.CenterHorizontally)
                    .clip(MaterialTheme.shapes.medium),
                contentScale = ContentScale.Crop
            )
            Text(
                barcode.value,
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .background(
                        color = MaterialTheme.colorScheme.surface,
                        shape = MaterialTheme.shapes.medium
                    )
                    .padding(Margin.M),
                style = MaterialTheme.typography.titleLarge
            )
            FlowRow(mainAxisAlignment = MainAxisAlignment.Start, mainAxisSpacing = Margin.M) {
                state.tags.forEach {
                    // The chip equal to the current selection uses the primary color, and all
                    // others use surface.
                    RemovableChip(
                        value = it,
                        color = if (it == tag.value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                        onClick = {
                            toggleTagSelection(tag, it)
                        },
                        onRemove = {
                            onTagRemoved(model, it)
                        }
                    )
                }
                // Opens the tag input dialog, whose submit goes through onTagAdded to
                // model.addTag.
                Chip(
                    icon = { Iconz.Add },
                    value = stringResource(id = R.string.add_tag),
                    color = MaterialTheme.colorScheme.surface,
                    onClick = {
                        showAddTagDialog(showAddTag)
                    }
                )
            }
            // Confirm sends the barcode, the bitmap as a Base64 string and the selected tag, which
            // is "" when none is chosen. The tag is not reset afterward, so the selection carries
            // over to the next scan.
            DialogButtons(
                confirmText = R.string.send_message,
                onCancel = {
                    dismissDialog(showDialog)
                },
                onConfirm = {
                    model.accept(
                        barcode.value,
                        BitmapUtils.bitmapToBase64String(barcodeBmp.value!!),
                        tag.value
                    )
                    hideScanResultDialog(showDialog)
                }
            )
        }
    }
    // The effect restarts whenever loading changes, and showSnackbar suspends until its snackbar
    // is dismissed. A change that comes in meanwhile cancels the running effect before it reaches
    // cancelLoading.
    LaunchedEffect(loading) {
        when (loading) {
            is Loading.Error -> scaffoldState.showSnackbar(context.getString(R.string.error))
            is Loading.Success -> scaffoldState.showSnackbar(context.getString(R.string.success))
            is Loading.Progress -> scaffoldState.showSnackbar(context.getString(R.string.loading))
            else -> {}
        }
        // This runs after every branch, including the empty else branch.
        model.cancelLoading()
    }
}

/**
 * Adds the tag through the model and then closes the input dialog, so a submit always closes it.
 */
private fun onTagAdded(
    model: BarcodeModel,
    showUIState: MutableState<Boolean>,
    tag: String
) {
    model.addTag(tag)
    hideAddTagDialog(showUIState)
}

/**
 * Closes the tag input dialog for both its submit path and its dismiss path.
 */
private fun hideAddTagDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

/**
 * Closes the result dialog after a confirmed send.
 */
private fun hideScanResultDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

/**
 * Closes the result dialog on cancel or dismiss without sending anything.
 */
private fun dismissDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

private fun showAddTagDialog(showDialog: MutableState<Boolean>) {
    showDialog.value = true
}

/**
 * Removal only calls the model. The local selection in tag is left unchanged.
 */
private fun onTagRemoved(
    model: BarcodeModel,
    it: String
) {
    model.removeTag(it)
}

private fun toggleTagSelection(
    tag: MutableState<String>,
    it: String
) {
    // Tapping the selected chip clears the selection, and tapping any other chip selects it: with
    // "A" selected, tapping "A" gives "" and tapping "B" gives "B".
    tag.value = if (tag.value == it) "" else it
}
