/*
 * Draws a small circle-clipped swatch that previews a color filter from a search request. The
 * composable turns the filter's hue bounds into a list of colors and hands them, with the filter,
 * to drawColor. drawColor paints the hue colors as a horizontal gradient, then overlays the
 * brightness bounds.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.pelrafen.an4.ui.search.vmda.Interval
import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody
import com.pelrafen.utils.ui.theme.Size

internal class FilterColorsSwatch(
    private val color: VmdaSearchRequestBody.ObjectProperties.Color?,
) {
    @Composable
    operator fun invoke()
    {

        // A null color or hueGrad falls back to the full 0 to 360 interval.
        val hue = (color?.hueGrad?.asInterval() ?: Interval(0f, 360f))
        val hueRange = hue.makeRainbow(10)

        val size = Modifier.size(Size.L, Size.S)
        Canvas(
            modifier = size
                .clip(CircleShape),
            onDraw = { drawColor(hueRange, color, this) }
        )
    }
}

/**
 * The swatch's picture: the hue gradient, then the brightness bounds as a white-to-black overlay.
 */
fun drawColor(
    hueRange: List<Color>,
    color: VmdaSearchRequestBody.ObjectProperties.Color?,
    drawScope: DrawScope,
) = with(drawScope) {
    drawRect(
        brush = Brush.horizontalGradient(
            colors = hueRange
        )
    )

    // The top of the overlay is white with alpha 1 - a and the bottom is black with alpha 1 - b.
    // For example, a = 0.2 and b = 0.8 give white at alpha 0.8 fading to black at alpha 0.2.
    val brt = color?.brightness?.asInterval() ?: Interval()
    drawRect(
        brush = Brush.verticalGradient(
            listOf(
                Color.hsv(0f, 0f, 1f, 1 - brt.a),
                Color.hsv(0f, 0f, 0f, 1 - brt.b)
            )
        )
    )
}
