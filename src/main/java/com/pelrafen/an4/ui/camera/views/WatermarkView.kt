/*
 * Covers a full-size canvas with a tiled, rotated and faint text watermark. The text is measured
 * as one bold line, and that single layout is reused for every copy. The canvas is rotated about
 * its center, and copies are then drawn row by row over an area larger than the canvas, so the
 * rotated pattern still reaches the corners. Rows alternate their horizontal offset and their
 * color. The gaps between copies come from the font size, which is converted to pixels through the
 * screen density.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Displays a watermark view with rotated text.
 *
 * @param modifier The modifier to be applied to the Canvas.
 * @param text The text to be displayed as a watermark.
 * @param fontSize The font size for the text, defaulting to 16 sp.
 * @param rotation The rotation angle for the text, defaulting to -30 degrees.
 */
@Composable
fun WatermarkView(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 16.sp,
    rotation: Float = -30f
) {
    val textMeasurer = rememberTextMeasurer()
    // Measuring happens on every composition because the result is not remembered. maxLines = 1
    // keeps the text on a single line, so its width sets the tile step.
    val textLayoutResult = textMeasurer.measure(
        text = AnnotatedString(text),
        style = TextStyle(
            fontSize = fontSize,
            fontWeight = FontWeight.Bold
        ),
        maxLines = 1
    )

    val density = LocalDensity.current.density
    // Both colors use 10% alpha, and alternating rows switch between them so the mark shows on
    // light and dark parts of the content.
    val primaryColor = MaterialTheme.colorScheme.background.copy(alpha = .1f)
    val secondaryColor = MaterialTheme.colorScheme.onBackground.copy(alpha = .1f)
    // fillMaxSize comes first, so the caller's modifier is applied after it and can adjust or
    // override the size.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {

        val canvasOriginOffset = center
        // Rotating about the center turns the pattern in place, and every translate below happens
        // in rotated coordinates.
        withTransform(
            { rotate(rotation, canvasOriginOffset) }
        ) {

            // The row range runs from -h/1.41 to h*1.41; for a height of 1000px that is about -709
            // to 1410.
            var y = -size.height / sqrt2d2
            val yMax = size.height * sqrt2d2

            val xMin = -size.width / sqrt2d2
            val xMax = size.width * sqrt2d2

            var yOrderIsEven = false
            while (y < yMax) {

                // Even rows start half a text width further right, giving a staggered brick
                // pattern.
                var x = xMin + if (yOrderIsEven) textLayoutResult.size.width / 2 else 0

                while (x < xMax) {

                    translate(left = x, top = y) {
                        drawText(
                            textLayoutResult = textLayoutResult,
                            color = if (yOrderIsEven) primaryColor else secondaryColor
                        )
                    }

                    // The gap is the font size read as dp and multiplied by density; 16sp at font
                    // scale 1 and density 2 gives 32px after each copy.
                    x += textLayoutResult.size.width + (fontSize.toDp().value).toPx(density)
                }

                y += textLayoutResult.size.height + (fontSize.toDp().value).toPx(density)
                yOrderIsEven = !yOrderIsEven
            }
        }
    }
}

/**
 * Converts DP into PX.
 */
private fun Float.toPx(density: Float): Float {
    // Multiplies a dp value by the density factor to get pixels.
    return this * density
}

/**
 * The factor by which the tiled area extends past the canvas on each axis, in both the negative
 * and the positive direction.
 */
private const val sqrt2d2 = 1.41f
