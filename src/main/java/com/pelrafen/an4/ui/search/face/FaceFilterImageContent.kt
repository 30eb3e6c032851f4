/*
 * Lets a column layout render FilterFaceImage for the search state's current image, passing every
 * bitmap it reports, null included, into the face model.
 */
package com.pelrafen.an4.ui.search.face

import android.graphics.Bitmap
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.search.ImageSearchState

class FaceFilterImageContent(
    private val searchState: ImageSearchState,
    private val model: FaceModel,
) {
    @Composable
    operator fun invoke(filterLayout: ColumnScope) {
        filterLayout.FilterFaceImage(
            searchState.image,
            onFaceImage = { bitmap: Bitmap? ->
                model.setFaceImage(bitmap)
            }
        )
    }
}
