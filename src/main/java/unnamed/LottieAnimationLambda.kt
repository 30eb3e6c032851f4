/*
 * Captures every argument of a LottieAnimation call as a function of Composer and flags, so the
 * same call can be run again with the stored values.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieDynamicProperties
import kotlin.jvm.internal.Lambda

/**
 * All fields are fixed at construction. changed, changed1 and defaultMask are the masks handed
 * back to LottieAnimation, and variant only picks a branch of invoke.
 */
class LottieAnimationLambda(
    val composition: LottieComposition?,
    val progress: Float,
    val modifier: Modifier,
    val isPlaying: Boolean,
    val restartOnPlay: Boolean,
    val reverseOnRepeat: Boolean,
    val renderMode: RenderMode,
    val enableMergePaths: Boolean,
    val dynamicProperties: LottieDynamicProperties?,
    val alignment: Alignment,
    val contentScale: ContentScale,
    val clipToBounds: Boolean,
    val changed: Int,
    val changed1: Int,
    val defaultMask: Int,
    val variant: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    // Re-runs the animation call on recomposition; both variants make the same call
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (variant) {
            // The first change mask is sent with its lowest bit set, so 6 becomes 7 and 7 stays 7.
            // The incoming changedFlags is not used, and changed1 and defaultMask pass through as
            // stored.
            0 -> LottieAnimation(
                composition,
                progress,
                modifier,
                isPlaying,
                restartOnPlay,
                reverseOnRepeat,
                renderMode,
                enableMergePaths,
                dynamicProperties,
                alignment,
                contentScale,
                clipToBounds,
                composer,
                changed or 1,
                changed1,
                defaultMask,
            )
            else -> LottieAnimation(
                composition,
                progress,
                modifier,
                isPlaying,
                restartOnPlay,
                reverseOnRepeat,
                renderMode,
                enableMergePaths,
                dynamicProperties,
                alignment,
                contentScale,
                clipToBounds,
                composer,
                changed or 1,
                changed1,
                defaultMask,
            )
        }
    }
}
