/*
 * Holds every setting of a Lottie animation. When Content is composed, it passes them unchanged to
 * LottieAnimation, which draws the composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieDynamicProperties

/**
 * All sixteen values are fixed at construction, so changing any setting means building a new
 * instance. A null composition is passed through as is, and LottieAnimation decides what it shows.
 */
internal class LottieAnimationContent(
    private val composition: LottieComposition?,
    private val modifier: Modifier,
    private val isPlaying: Boolean,
    private val restartOnPlay: Boolean,
    private val clipSpec: LottieClipSpec?,
    private val speed: Float,
    private val iterations: Int,
    private val outlineMasksAndMattes: Boolean,
    private val applyOpacityToLayers: Boolean,
    private val enableMergePaths: Boolean,
    private val renderMode: RenderMode,
    private val maintainOriginalImageBounds: Boolean,
    private val dynamicProperties: LottieDynamicProperties?,
    private val alignment: Alignment,
    private val contentScale: ContentScale,
    private val clipToCompositionBounds: Boolean,
) {

    /**
     * Reads only the stored values, so each recomposition draws with the same settings.
     */
    @Composable
    fun Content() {
        // Named arguments tie each field to the parameter of the same name, so reordering the
        // constructor cannot swap like-typed values such as isPlaying and restartOnPlay.
        LottieAnimation(
            composition = composition,
            modifier = modifier,
            isPlaying = isPlaying,
            restartOnPlay = restartOnPlay,
            clipSpec = clipSpec,
            speed = speed,
            iterations = iterations,
            outlineMasksAndMattes = outlineMasksAndMattes,
            applyOpacityToLayers = applyOpacityToLayers,
            enableMergePaths = enableMergePaths,
            renderMode = renderMode,
            maintainOriginalImageBounds = maintainOriginalImageBounds,
            dynamicProperties = dynamicProperties,
            alignment = alignment,
            contentScale = contentScale,
            clipToCompositionBounds = clipToCompositionBounds,
        )
    }
}
