/*
 * Scans camera frames for barcodes of all formats at most once per second. For each barcode found,
 * it crops the barcode's area out of the frame and hands the crop to the callback. Frames that
 * arrive within a second of the last analysed one are closed straight away. An analysed frame is
 * closed only when the scanner task completes. The callback runs once per detected barcode, and
 * each call receives the full barcode list with that barcode's crop.
 */
package com.pelrafen.an4.ui.barcode

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.pelrafen.an4.utils.toRectF
import com.pelrafen.model.Bounds
import com.pelrafen.utils.BitmapUtils
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.Barcode.FORMAT_ALL_FORMATS
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.TimeUnit
import timber.log.Timber

@SuppressLint("UnsafeOptInUsageError")
class BarCodeAnalyser(
    private val onBarcodeDetected: (List<Barcode>, Bitmap) -> Unit
) : ImageAnalysis.Analyzer {

    /**
     * Time in milliseconds at which the last frame was sent to the scanner; starting at 0 lets the
     * first frame through.
     */
    private var lastAnalyzedTimeStamp = 0L

    /**
     * Created on first use and then reused for every analysed frame.
     */
    private val scanner by lazy { BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(FORMAT_ALL_FORMATS).build()) }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        val currentTimeStamp = System.currentTimeMillis()
        // Example: last analysed at 1000 and now 1500 gives 500, below 1000, so the frame is
        // closed unanalysed.
        if (currentTimeStamp - lastAnalyzedTimeStamp >= TimeUnit.SECONDS.toMillis(1)) {
            image.image?.let { imageToAnalyse ->
                scanner
                    .process(InputImage.fromMediaImage(imageToAnalyse, image.imageInfo.rotationDegrees))
                    .addOnSuccessListener { barcodes ->
                        barcodes.forEach {
                            // The bitmap is rebuilt from the frame for each barcode in the list.
                            var bmp = with(BitmapUtils) { image.image!!.toBitmap() }
                            // Rotated by the same degrees given to the scanner, so its width and
                            // height line up with the box coordinates.
                            bmp = BitmapUtils.rotateImage(bmp, image.imageInfo.rotationDegrees)
                            val bounds = Bounds()
                            // Each edge becomes a fraction of the bitmap size, for example left
                            // 320 on width 640 gives 0.5; a missing box gives 0 for every edge.
                            bounds.left = it.boundingBox?.left?.toFloat()?.div(bmp.width) ?: 0.0f
                            bounds.top = it.boundingBox?.top?.toFloat()?.div(bmp.height) ?: 0.0f
                            bounds.right = it.boundingBox?.right?.toFloat()?.div(bmp.width) ?: 0.0f
                            bounds.bottom = it.boundingBox?.bottom?.toFloat()?.div(bmp.height) ?: 0.0f
                            // Crops a region slightly larger than the box by zooming the
                            // normalised bounds by 1.1.
                            bmp = BitmapUtils.cutImage(bmp, bounds.zoomedBy(1.1f).toRectF())!!
                            onBarcodeDetected(barcodes, bmp)
                        }
                    }
                    .addOnFailureListener {
                        Timber.d("BarcodeAnalyser: Something went wrong $it")
                    }
                    .addOnCompleteListener {
                        // Closing here, after success or failure, releases the frame to CameraX.
                        image.close()
                    }
            }
            // Set when the frame is submitted, not when scanning finishes.
            lastAnalyzedTimeStamp = currentTimeStamp
        } else {
            image.close()
        }
    }
}
