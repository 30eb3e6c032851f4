/*
 * Turns each received input stream into a bitmap and passes it to the wrapped bitmap collector.
 */
package com.pelrafen.an4.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector

internal class BitmapDecodingCollector(
    private val collector: FlowCollector<Bitmap>,
) : FlowCollector<InputStream> {
    override suspend fun emit(value: InputStream) {
        // use closes the stream once decoding finishes or throws.
        collector.emit(value.use { BitmapFactory.decodeStream(it) })
    }
}
