/*
 * Builds a cold flow that calls the source once for each collection and emits the stream it
 * returns.
 */
package com.pelrafen.an4.ui.main

import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun bitmapStreamFlow(source: suspend () -> InputStream): Flow<InputStream> = flow {
    emit(source())
}
