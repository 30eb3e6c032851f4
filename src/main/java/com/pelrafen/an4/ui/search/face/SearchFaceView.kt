/*
 * Builds a Compose screen that searches events by a face picture. SearchByImageView gets a
 * FaceModel, initialises it once, applies an optional camera id and base64 picture, and opens the
 * filter sheet straight away. FaceFilterView fills that sheet from the model's LiveData, which
 * observeAsState turns into Compose state. FilterFaceImage lets the user pick a face from the
 * gallery or the camera, decodes it on an IO thread and reports it on the main thread. Data flows
 * from the model's LiveData into the composables, and user actions flow back through model calls
 * and callbacks.
 */
package com.pelrafen.an4.ui.search.face

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.EventsState
import com.pelrafen.an4.ui.search.FilterLayout
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.utils.ModalBottomSheetLayout
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.daggerViewModel
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Filter sheet content: the face image on one side, the time, camera and accuracy filters with
 * the search button on the other. The search button runs onClose, which starts the search and
 * closes the sheet.
 */
@Composable
internal fun FaceFilterView(
    modifier: Modifier = Modifier,
    model: FaceModel,
    onClose: () -> Unit
) {

    // observeAsState shows a default EventsState until the LiveData emits, so the layout can
    // compose before the model has any data.
    val state: EventsState by model.state.observeAsState(EventsState())

    val faceState: ImageSearchState by model.imageSearchState.observeAsState(ImageSearchState())

    // Each slot calls a function that returns the content and invokes it with the slot lambda's
    // receiver scope.
    FilterLayout(
        modifier = Modifier.then(modifier),
        firstContent = { FaceFilterImageContent(faceState, model)(this) },
        secondContent = { FaceFilterContent(state, model, faceState, onClose)(this) }
    )
}

/**
 * Circular face picker. Its buttons open the gallery or the camera, and the decoded picture comes
 * back through onFaceImage; clearing reports null. bitmap only controls what is displayed.
 */
@Composable
fun ColumnScope.FilterFaceImage(
    bitmap: Bitmap? = null,
    onFaceImage: (Bitmap?) -> Unit
) {
    val context: Context = LocalContext.current
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Both values are remembered, so a pick survives recomposition. hasImage is true only after a
    // gallery pick returns a uri or the camera reports success.
    val imageUri: MutableState<Uri?> = remember { mutableStateOf(null) }
    val hasImage: MutableState<Boolean> = remember { mutableStateOf(false) }
    // A cancelled gallery pick delivers null, which clears both the uri and the flag.
    fun onImagePicked(uri: Uri?) {
        hasImage.value = uri != null
        imageUri.value = uri
    }
    val galleryLauncher: ManagedActivityResultLauncher<String, Uri?> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = ::onImagePicked
    )
    // The camera writes into the uri passed at launch and only reports success, so imageUri must
    // already hold that uri before launching.
    val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean> = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = { hasImage.value = it }
    )
    // The camera starts only if permission was granted and a target uri exists. In every other
    // case, including a granted permission with no uri, the no_permission toast is shown.
    fun onPermissionResult(isGranted: Boolean) {
        if (isGranted && imageUri.value != null) {
            cameraLauncher.launch(imageUri.value!!)
        } else {
            Toast.makeText(context, context.getString(R.string.no_permission), Toast.LENGTH_SHORT).show()
        }
    }
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = ::onPermissionResult
    )
    // Keyed on both values, so the effect reruns whenever either changes, and it decodes only when
    // both are set. For a gallery pick, both change at once. For the camera, the uri is already
    // set and a true result flips hasImage.
    LaunchedEffect(imageUri.value, hasImage.value) {
        if (imageUri.value != null && hasImage.value) {
            // The decode runs in the remembered scope, not the effect's own coroutine. A later key
            // change therefore does not cancel a decode that is already running; it stops only
            // when this composable leaves the composition.
            coroutineScope.launch(Dispatchers.IO) {
                // The current value is read again because the uri may have been cleared since the
                // effect started.
                val uri = imageUri.value ?: return@launch
                // decode the picked image off the main thread, hand it back on the main thread
                val face = try {
                    // Both a null stream and an undecodable picture give null, and so does a
                    // thrown exception through the catch. In each of these cases onFaceImage is
                    // not called. use closes the stream.
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                } ?: return@launch
                // The callback runs on the main dispatcher because it feeds the caller's state and
                // UI.
                coroutineScope.launch(Dispatchers.Main) {
                    onFaceImage(face)
                }
            }
        }
    }
    Surface(
        modifier = Modifier.size(Size.H2).align(Alignment.CenterHorizontally),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        // The picked image with a clear button, or the gallery and camera buttons.
        FilterFaceImageContent(
            bitmap, onFaceImage, galleryLauncher, context, cameraLauncher, permissionLauncher, imageUri, hasImage
        )()
    }
}

/**
 * Builds the face search screen. The empty default for either parameter means nothing is preset.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchByImageView(
    cameraId: String = "", base64Image: String = ""
) {
    val prefs: Prefs = remember { App.component.prefs() }
    val coroutineScope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the sheet go straight between hidden and fully expanded.
    val modalBottomSheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val model: FaceModel = daggerViewModel(prefs.serverId.toString()) { App.component.faceModel() }
    val state: EventsState by model.state.observeAsState(EventsState())
    val snackbarHostState = remember { SnackbarHostState() }
    // A DisposableEffect keyed on Unit runs once on entering the composition, not on
    // recomposition. init therefore runs first and the presets are applied after it, a single
    // time. The dispose block does nothing.
    DisposableEffect(Unit) {
        model.init()
        if (cameraId.isNotEmpty()) {
            model.cameraId = cameraId
        }
        // The picture comes in as base64 text without line wrapping.
        if (base64Image.isNotEmpty()) {
            try {
                // Base64.decode throws on malformed input, and the catch only logs it.
                // decodeByteArray returns null for bytes it cannot decode, which leaves the face
                // image unset.
                val data: ByteArray = Base64.decode(base64Image, Base64.NO_WRAP)
                model.setFaceImage(BitmapFactory.decodeByteArray(data, 0, data.size))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // show suspends while the sheet animates, so it needs a coroutine. Opening the sheet here
        // makes the filters the first thing shown.
        coroutineScope.launch {
            modalBottomSheetState.show()
        }
        onDispose { }
    }
    Scaffold(
        topBar = {
            Toolbar(
                title = stringResource(R.string.faces),
                subtitle = stringResource(state.currentIntervalName),
                actions = {
                    IconButton(
                        enabled = state.loading !is Loading.Progress,
                        onClick = { model.refresh() }
                    ) {
                        // The refresh button is disabled while loading is Loading.Progress, so it
                        // cannot start another reload during one.
                        Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                    }
                    with(SearchByImageViewAppearanceMenu(state, model)) { invoke() }
                })
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        floatingActionButton = {
            AnimatedVisibility(
                visible = !modalBottomSheetState.isVisible && state.loading !is Loading.Progress,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The FAB appears only while the sheet is hidden and nothing is loading, and it
                // reopens the filter sheet.
                FloatingActionButton(onClick = { coroutineScope.launch { modalBottomSheetState.show() } }) {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                }
            }
        }
    ) { innerPadding: PaddingValues ->
        ModalBottomSheetLayout(
            modalBottomSheetState,
            {
                // The found events, or the search's progress, empty or error view.
                SearchByImageContent(innerPadding, prefs, state, model, coroutineScope, modalBottomSheetState)
            }
        ) {
            // Applying the filter starts the search and hides the sheet.
            SearchByImageFilterSheet(model, coroutineScope, modalBottomSheetState)(this)
        }
    }
}
