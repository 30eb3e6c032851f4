/*
 * Emits one Box with a layout id that lets the enclosing layout find it. The Box is clipped to the
 * active indicator shape and draws a ripple driven by the mapped interaction source. The body
 * either runs in full or skips to the end of its group, never both.
 */
package unnamed

import androidx.compose.foundation.indication
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.getValue
import androidx.compose.material3.internal.MappedInteractionSource
import androidx.compose.material3.rippleOrFallbackImplementation
import androidx.compose.material3.tokens.NavigationBarTokens
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId

/**
 * Indicator ripple content of a navigation bar item: a box clipped to the active indicator shape
 * that shows a default ripple for [interactionSource].
 */
class NavIndicatorContent(
    val interactionSource: MappedInteractionSource,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping;
        // any other combination runs the body.
        if ((changed and 3) != 2 || !composer.skipping) {
            // Trace events are emitted only while a trace is in progress; the matching end call
            // follows the Box.
            if (isTraceInProgress()) {
                traceEventStart(
                    691730997,
                    changed,
                    -1,
                    "androidx.compose.material3.NavigationBarItem.<anonymous>.<anonymous> (NavigationBar.kt:256)",
                )
            }
            // Clipping comes before indication in the chain, so the ripple is drawn inside the
            // indicator shape.
            Box(
                modifier =
                    Modifier
                        .layoutId("indicatorRipple")
                        .clip(shape = NavigationBarTokens.ActiveIndicatorShape.getValue(composer, 6))
                        .indication(
                            interactionSource = interactionSource,
                            indication = rippleOrFallbackImplementation(
                                composer = composer,
                                changed = 0,
                            ),
                        ),
                composer = composer,
                changed = 0,
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
