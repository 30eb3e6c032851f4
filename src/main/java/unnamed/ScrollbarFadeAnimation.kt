/*
 * Snaps the animated value to 1 and waits ViewConfiguration's default scroll delay. It then
 * animates the value down to 0.3 with scrollbarFadeSpec.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.pelrafen.utils.ui.scrollbarFadeSpec
import kotlinx.coroutines.delay

internal class ScrollbarFadeAnimation(private val animatable: Animatable<Float, AnimationVector1D>) {

    suspend operator fun invoke() {
        // Snapping first makes each call start the fade from 1, even if an earlier fade was part
        // done.
        animatable.snapTo(1f)
        delay(ViewConfiguration.getScrollDefaultDelay().toLong())
        animatable.animateTo(targetValue = 0.3f, animationSpec = scrollbarFadeSpec)
    }
}
