/*
 * Immutable image search input: an optional bitmap, an accuracy value and the selected camera ids.
 */
package com.pelrafen.an4.ui.search

import android.graphics.Bitmap

data class ImageSearchState(
    val image: Bitmap? = null,
    val accuracy: Float = 0.5f,
    val selectedCameraIds: Set<String> = emptySet(),
)
