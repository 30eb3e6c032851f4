/*
 * Presents a flow of input streams as a flow of bitmaps, decoding each stream only as it is
 * collected.
 */
package com.pelrafen.an4.ui.main

import android.graphics.Bitmap
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BitmapFlow(
    private val source: Flow<InputStream>,
) : Flow<Bitmap> {
    override suspend fun collect(collector: FlowCollector<Bitmap>) {
        source.collect(BitmapDecodingCollector(collector))
    }
}
