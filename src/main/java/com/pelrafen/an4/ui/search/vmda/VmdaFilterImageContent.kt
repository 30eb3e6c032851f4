/*
 * Draws the search snapshot cropped to fill its area. Over it sits a draggable editor, picked by
 * the current query type, whose drags send zone, line or transition geometry to the model. A
 * loading spinner or broken-image icon from the view state comes last. The snapshot and its editor
 * are drawn only while an image is present, but the status overlays depend on the view state
 * alone.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.BrokenImage
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.pelrafen.an4.ui.search.ImageSearchState
import com.pelrafen.an4.ui.utils.draggables.DraggableFrame
import com.pelrafen.an4.ui.utils.draggables.DraggableLine
import com.pelrafen.an4.ui.utils.draggables.DraggableTwoFrames
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

internal class VmdaFilterImageContent(
    private val imageSearchState: ImageSearchState,
    private val viewState: VmdaViewState,
    private val model: VmdaModel,
    private val modifier: Modifier,
) {

    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        // Inside run the image is the receiver, so a null image skips both the picture and its
        // editor.
        imageSearchState.image?.run {
            Image(
                bitmap = asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // MOVING, STAYING and MANY share one rectangular zone editor, while LINE reports its
            // crossing directions through a separate callback.
            when (viewState.queryType) {
                QueryType.MOVING,
                QueryType.STAYING,
                QueryType.MANY -> {
                    DraggableFrame(onDrag = { model.setZone(it) })
                }

                QueryType.LINE -> {
                    DraggableLine(
                        onDrag = model::setLine,
                        onDirectionsChange = model::setLineDirections
                    )
                }

                QueryType.TRANSITION -> {
                    DraggableTwoFrames(onDrag = model::setTransition)
                }
            }
        }

        when {
            // The first true branch wins, so when loading and error are both set only the spinner
            // shows.
            viewState.isLoadingSnapshot -> {
                CircularProgressIndicator()
            }

            viewState.snapshotLoadingError -> {
                Icon(
                    imageVector = Iconz.BrokenImage,
                    contentDescription = null,
                    modifier = modifier.size(Size.s),
                    tint = MaterialTheme.colorScheme.tertiary
                )
            }
        }
    }
}
