/*
 * Exposes an InputStream flow as a Bitmap flow; each collection collects upstream again, decoding
 * every stream through a new BitmapCollector.
 */
package com.pelrafen.an4.ui.plan

import android.graphics.Bitmap
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BitmapFlow(private val upstream: Flow<InputStream>) : Flow<Bitmap> {
    override suspend fun collect(collector: FlowCollector<Bitmap>) {
        upstream.collect(
            BitmapCollector(collector)
        )
    }
}
