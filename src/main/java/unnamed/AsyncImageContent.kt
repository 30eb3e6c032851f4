/*
 * Packs the arguments for a Coil image composable and turns them into a composable lambda that
 * picks one of two renderers by mode. The class only holds the values, and the invoke extension
 * reads them back when the lambda is composed. Mode 0 draws with AsyncImage and treats extra as
 * its ImageLoader. Any other mode draws with SubcomposeAsyncImage and treats extra as its scoped
 * content slot. The type of extra must therefore match the mode, or the cast throws
 * ClassCastException during composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope

class AsyncImageContent(
    val mode: Int,
    val model: Any?,
    val contentDescription: String?,
    val modifier: Modifier,
    val transform: (AsyncImagePainter.State) -> AsyncImagePainter.State,
    val onState: ((AsyncImagePainter.State) -> Unit)?,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val alpha: Float,
    val colorFilter: ColorFilter?,
    val filterQuality: FilterQuality,
    val extra: Any,
)

/**
 * Each read of this property builds a fresh lambda that captures the receiver. Calling it composes
 * exactly one of the two image composables.
 */
internal val AsyncImageContent.invoke: @Composable () -> Unit
    get() = {
        when (this@invoke.mode) {
            0 -> AsyncImage(
                model = this@invoke.model,
                contentDescription = this@invoke.contentDescription,
                imageLoader = this@invoke.extra as ImageLoader,
                modifier = this@invoke.modifier,
                transform = this@invoke.transform,
                onState = this@invoke.onState,
                alignment = this@invoke.alignment,
                contentScale = this@invoke.contentScale,
                alpha = this@invoke.alpha,
                colorFilter = this@invoke.colorFilter,
                filterQuality = this@invoke.filterQuality,
            )
            else -> SubcomposeAsyncImage(
                model = this@invoke.model,
                contentDescription = this@invoke.contentDescription,
                modifier = this@invoke.modifier,
                transform = this@invoke.transform,
                onState = this@invoke.onState,
                alignment = this@invoke.alignment,
                contentScale = this@invoke.contentScale,
                alpha = this@invoke.alpha,
                colorFilter = this@invoke.colorFilter,
                filterQuality = this@invoke.filterQuality,
                content = this@invoke.extra as @Composable (SubcomposeAsyncImageScope.() -> Unit),
            )
        }
    }
