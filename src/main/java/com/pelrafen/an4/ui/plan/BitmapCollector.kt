/*
 * Decodes each incoming stream into a Bitmap and forwards it; use closes the stream after
 * decoding, whether decoding returns or throws.
 */
package com.pelrafen.an4.ui.plan

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import kotlinx.coroutines.flow.FlowCollector

class BitmapCollector(
    private val downstream: FlowCollector<Bitmap>
) : FlowCollector<InputStream> {
    override suspend fun emit(value: InputStream) {
        downstream.emit(
            value.use { BitmapFactory.decodeStream(it) },
        )
    }
}
