/*
 * Shows a back-camera preview in Compose and passes each analysed frame to a barcode analyser,
 * which hands each decoded value and its bitmap to a callback. On every Compose update,
 * startCameraScan waits for the camera provider on the main thread. It then rebinds a preview and
 * an image analysis use case to the current lifecycle owner. The view's tag holds the analysis
 * executor: each rebind shuts down the previous executor and stores the new one, and the release
 * hook shuts down the last one.
 */
package com.pelrafen.an4.ui.barcode

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Camera preview that scans barcodes and reports each one to [onResult] while [enabled].
 */
@Composable
fun ScanerView(
    enabled: Boolean = true,
    onResult: (String, Bitmap?) -> Unit,
) {
    val context: Context = LocalContext.current
    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Holds the latest Preview use case across recompositions. The provider listener writes it,
    // and the same listener reads it back when binding.
    val uiCameraState = remember { mutableStateOf<Preview?>(null) }

    // The tag holds the analysis executor set by the last finished bind, so leaving composition
    // stops that executor's thread.
    AndroidView(
        factory = { viewContext -> createPreviewView(viewContext) },
        modifier = Modifier.fillMaxSize(),
        onRelease = { (it.tag as? ExecutorService)?.shutdown() },
        update = {
            startCameraScan(
                context = context,
                lifecycleOwner = lifecycleOwner,
                uiCameraState = uiCameraState,
                enabled = enabled,
                onResult = onResult,
                view = it
            )
        }
    )
}

private fun createPreviewView(context: Context): PreviewView {
    return PreviewView(context).apply {
        // FILL_CENTER keeps the camera's aspect ratio and crops whatever overflows the view.
        scaleType = PreviewView.ScaleType.FILL_CENTER
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
    }
}

private fun startCameraScan(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    uiCameraState: MutableState<Preview?>,
    enabled: Boolean,
    onResult: (String, Bitmap?) -> Unit,
    view: PreviewView,
) {
    Timber.d("feix update scanerView")
    val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
        .build()
    // Each update creates its own executor, and the analyser runs on it, off the main thread. It
    // only replaces view.tag after binding has run.
    val cameraExecutor = Executors.newSingleThreadExecutor()
    val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
        ProcessCameraProvider.getInstance(context)

    // The listener runs on the main executor once the provider is ready, so get() below returns
    // without waiting.
    cameraProviderFuture.addListener({
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(view.surfaceProvider)
        uiCameraState.value = preview

        val cameraProvider = cameraProviderFuture.get()
        // This analyser captures the value of enabled from this update, so a new enabled value
        // only applies after the next rebind.
        val imageAnalysis = BarCodeAnalyser { barcodes, bitmap ->
            onBarcodesDetected(enabled, onResult,
                barcodes = barcodes,
                bitmap = bitmap)
        }
        // KEEP_ONLY_LATEST drops frames that arrive while the analyser is busy, so the analyser
        // never works through a backlog of old frames.
        val useCaseCameraState = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        useCaseCameraState.setAnalyzer(cameraExecutor, imageAnalysis)
        try {
            // Unbinding first removes the use cases bound by an earlier update, so the camera
            // serves only this preview and analysis.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                uiCameraState.value,
                useCaseCameraState
            )
        } catch (e: Exception) {
            // A bind failure is only logged, and the view is left without a camera feed.
            Timber.d(e, "Error scan images")
        }
        // Only the executor of the newest analysis is kept; the one from an earlier update is stopped.
        (view.tag as? ExecutorService)?.shutdown()
        view.tag = cameraExecutor
    }, ContextCompat.getMainExecutor(context))
}

private fun onBarcodesDetected(
    enabled: Boolean,
    onResult: (String, Bitmap?) -> Unit,
    barcodes: List<Barcode>,
    bitmap: Bitmap?,
) {
    // Each barcode found in a frame gets its own callback, and every one of those calls gets the
    // same bitmap. When scanning is disabled, no callback is made.
    if (enabled) barcodes.forEach {
        Timber.d("feix barcode=${it.rawValue}, rect=${it.boundingBox}")
        // A barcode without a raw value is still reported, as an empty string.
        val barcode = it.rawValue ?: ""
        onResult(barcode, bitmap)
    }
}
