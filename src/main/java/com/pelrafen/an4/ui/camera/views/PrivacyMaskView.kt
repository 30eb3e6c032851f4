/*
 * Covers regions of an image or view with filled polygons whose points are fractions of the width
 * and height. Mask.toPath scales those points to a given width and height. PrivacyMaskView scales
 * them by its constraints converted to pixels and adds debug labels, withPrivacyMask scales them
 * by the drawn size, and the bitmap overload scales them by the bitmap's pixel size.
 */
package com.pelrafen.an4.ui.camera.views

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Path
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelrafen.model.privacy_nask.Mask
import com.pelrafen.utils.ui.theme.Size

import kotlin.math.roundToInt

/**
 * Each mask is filled with the theme background colour on its own full-size Canvas, with a green
 * label at its first point. A final label shows the box size in dp.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun PrivacyMaskView(
    modifier: Modifier = Modifier,
    masks: List<Mask>,
) {
    // Pixels per dp, used to move the dp constraints into the pixel space the Canvas draws in.
    val density = LocalDensity.current.density
    BoxWithConstraints(modifier = Modifier
        .drawWithContent { drawContent() }
        .then(modifier)
    ) {
        val backgroundColor = MaterialTheme.colorScheme.background
        masks.forEach { mask ->
            val path = remember(mask, maxWidth, maxHeight) {
                // Constraints are in dp while the path is in pixels, so both sides are scaled by
                // density. The path is rebuilt when the mask or the constraints change.
                mask.toPath(maxWidth.value.toPx(density), maxHeight.value.toPx(density))
            }
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawPath(path = path.asComposePath(), SolidColor(backgroundColor))
            }

            // The label is anchored at the first polygon point, so an empty polygon throws here,
            // just as it does in toPath.
            val x = mask.poligon.first().x
            val y = mask.poligon.first().y
            // This stays in dp: with maxWidth 200dp and x 0.6 the label sits 120dp from the left,
            // which matches the pixel position of that path vertex.
            val pos = Offset(maxWidth.value * x, maxHeight.value * y)
            Text(
                modifier = Modifier
                    .offset(
                        pos.x.dp,
                        pos.y.dp,
                    ), text = buildString {
                    append("mask: ")
                    append(mask.poligon.map {
                        "${it.x}, ${it.y}"
                    }.joinToString(" | "))
                    append("\n")
                    append(pos.x.roundToInt())
                    append(", ")
                    append(pos.y.roundToInt())
                }, color = Color.Green
            )
        }

        Text(
            text =
            "${maxWidth.value.roundToInt()}x ${maxHeight.value.roundToInt()}",
            color = Color.Green
        )
    }
}

private fun Float.toPx(density: Float): Float {
    return this * density
}

/**
 * Each point is multiplied by the given width and height, so (0.8, 0.6) in a 500x300 space becomes
 * (400, 180). The outline is left open, and a fill closes it implicitly. An empty polygon makes
 * iterator.next() throw NoSuchElementException.
 */
fun Mask.toPath(maxWidth: Float, maxHeight: Float): Path {
    val path = androidx.compose.ui.graphics.Path()
    val iterator = poligon.iterator()
    val first = iterator.next()
    path.moveTo(first.x * maxWidth, first.y * maxHeight)
    while (iterator.hasNext()) {
        val point = iterator.next()
        path.lineTo(point.x * maxWidth, point.y * maxHeight)
    }
    return path.asAndroidPath()
}

/**
 * The content is drawn first and every mask is then drawn over it in color. size is already in
 * pixels, so no density scaling is applied, and the paths are rebuilt on each draw.
 */
fun Modifier.withPrivacyMask(masks: List<Mask>, color: Color = Color.Black): Modifier =
    this.then(Modifier.drawWithContent {
        drawContent()
        masks.forEach { mask ->
            drawPath(
                path = mask.toPath(size.width, size.height).asComposePath(),
                SolidColor(color)
            )
        }
    })

/**
 * A null bitmap gives a 0x0 size, so every point collapses onto the origin.
 */
fun Mask.toPath(bitmap: Bitmap?): Path =
    toPath(bitmap?.width?.toFloat() ?: 0f, bitmap?.height?.toFloat() ?: 0f)

/**
 * Sample masks for the previews, with coordinates given as fractions of the drawn area.
 */
private val masks = listOf(
    Mask(
        poligon = listOf(
            Mask.Point(0.6f, 0.6f),
            Mask.Point(0.8f, 0.6f),
            Mask.Point(0.8f, 0.8f),
            Mask.Point(0.6f, 0.8f),
        )
    ),
    Mask(
        poligon = listOf(
            Mask.Point(0.2f, 0.1f),
            Mask.Point(0.5f, 0.1f),
            Mask.Point(0.5f, 0.6f),
            Mask.Point(0.1f, 0.7f),
            Mask.Point(0.3f, 0.3f),
        )
    ),
)


@Preview
@Composable
fun PreviewPrivacyMaskView() {
    PrivacyMaskView(modifier = Modifier.size(Size.H3), masks = masks)
}

@Preview
@Composable
fun PreviewPrivacyMaskModifier() {
    Box(
        modifier = Modifier
            .background(Color.Blue.copy(alpha = .5f))
            .size(Size.H3)
            .withPrivacyMask(masks)
    )
}
