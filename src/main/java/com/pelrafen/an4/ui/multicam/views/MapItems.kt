/*
 * Draws the round map markers for cameras and camera clusters in Compose. ClusterView puts a count
 * of distinct items over MarkerState, whose canvas draws a ring split into coloured arcs by the
 * share of each OnlineState. MarkerView shows a cropped camera bitmap or a faded camera icon.
 * MarkerWithAzimut wraps any marker content in a slightly larger box and, for a nonzero angle,
 * draws a rotated triangle around it as a direction arrow. Each canvas converts Dp to pixels with
 * the density read from LocalDensity during composition, and takes its bounds from the enclosing
 * BoxWithConstraints scope.
 */
package com.pelrafen.an4.ui.multicam.views

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelrafen.an4.ui.utils.map_utils.BaseClusterItem
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.OnlineState
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.StaticCluster

/**
 * Marker diameter used by MarkerState and MarkerView, and the base size of MarkerWithAzimut's box.
 */
val itemSize = Size.L
/**
 * Width of the azimuth triangle; its height is three quarters of this.
 */
private val arrowSize = Margin.L

@Composable
fun ClusterView(
    modifier: Modifier = Modifier,
    onlineStates: Collection<OnlineState>,
    cluster: Cluster<BaseClusterItem>,
) {
    // Items that share an id are counted once, so the label shows distinct items rather than raw
    // cluster entries.
    val count = cluster.items
        .toList()
        .distinctBy { it.id }
        .count()

    // Size.Mx comes before the caller's modifier. The first size modifier fixes the constraints,
    // so a size the caller passes does not override it; the preview passes Size.L.
    Surface(
        modifier = Modifier
            .size(Size.Mx)
            .then(modifier),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surface,
        contentColor = Color.White,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(Dp.Hairline, MaterialTheme.colorScheme.onSurface)
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The status ring is itemSize across and centred in the surface, with the count drawn
            // on top of it.
            MarkerState(
                modifier = Modifier,
                states = onlineStates,
                width = 4.dp,
            )
            Text(
                text = count.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Font.Mx,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MarkerState(
    modifier: Modifier = Modifier,
    states: Collection<OnlineState>,
    width: Dp,
) {
    val density = LocalDensity.current.density

    // The constraints scope is handed to drawMarkerArcs, which takes the arc bounds from its
    // maxWidth and maxHeight.
    BoxWithConstraints(
        modifier = Modifier
            .size(itemSize)
            .clip(CircleShape)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // The canvas fills the clipped box, so anything drawn past the circle is cut off.
        Canvas(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxSize(),
            onDraw = {
                drawMarkerArcs(this@BoxWithConstraints, width, density, states)
            },
        )
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MarkerView(
    modifier: Modifier = Modifier,
    bitmap: Bitmap? = null,
) {
    val density = LocalDensity.current.density

    BoxWithConstraints(
        modifier = Modifier
            .size(itemSize)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.background, CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .shadow(Margin.S, CircleShape)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // Image returns Unit, which is not null, so the Elvis branch runs only when bitmap is null
        // and shows a half-transparent camera icon instead.
        bitmap?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        } ?: Icon(
            modifier = Modifier.alpha(0.5f),
            imageVector = Iconz.Videocam,
            contentDescription = null,
        )
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun MarkerWithAzimut(
    modifier: Modifier = Modifier,
    angle: Double,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current.density

    // The extra 1.3 × arrowSize gives the triangle room to sit outside the marker content, which
    // is centred in this box.
    BoxWithConstraints(
        modifier = Modifier
            .size(itemSize + arrowSize * 1.3f)
            .wrapContentSize()
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        // An angle of exactly 0.0 draws no arrow at all; any other value, including 360, draws
        // one.
        if (angle != 0.0) {
            // The colour is read here because MaterialTheme can only be read in composition, not
            // inside the onDraw lambda.
            val primary = MaterialTheme.colorScheme.primary
            Canvas(
                modifier = Modifier
                    .background(Color.Transparent)
                    .fillMaxSize(),
                onDraw = {
                    drawAzimuthArrow(angle, this@BoxWithConstraints, density, primary = primary)
                },
            )
        }
        // Content is emitted after the canvas, so it is drawn above the arrow.
        content()
    }
}

private fun toDp(value: Float, density: Float): Dp = (value / density).dp

// Draws the online, lost and offline shares as consecutive arcs starting from the top.
private fun DrawScope.drawMarkerArcs(
    scope: BoxWithConstraintsScope,
    width: Dp,
    density: Float,
    states: Collection<OnlineState>,
) {
    // The rect is inset by half the stroke width on every side, because the stroke is centred on
    // the arc and must stay inside the clipped circle. For a 4 dp stroke the arc runs 2 dp in from
    // each edge.
    val rect = Rect(
        left = toPx(width / 2f, density),
        top = toPx(width / 2f, density),
        right = toPx(scope.maxWidth - width / 2f, density),
        bottom = toPx(scope.maxHeight - width / 2f, density),
    )

    // -90° is the top of the circle, since angles start at three o'clock and grow clockwise.
    val startAngle = -90f
    // Each sweep is that state's share of the whole list times 360. With the preview's six states
    // (three Undefined, two Online, one Lost), online sweeps 120° from -90° to 30°, lost sweeps
    // 60° from 30° to 90°, offline sweeps 0°, and the 180° for Undefined is left undrawn.
    val onlineSweepAngle = 360f * states.fractionOf(OnlineState.Online)
    val canvas = drawContext.canvas
    canvas.drawArc(
        rect = rect,
        startAngle = startAngle,
        sweepAngle = onlineSweepAngle,
        useCenter = false,
        paint = Paint().apply {
            color = MaterialColors.green_A700
            strokeWidth = toPx(width, density)
            style = PaintingStyle.Stroke
            // The corner effect rounds path corners with radius Margin.T; all three arcs use the
            // same paint settings apart from colour.
            pathEffect = PathEffect.cornerPathEffect(toPx(Margin.T, density))
        },
    )

    val lostSweepAngle = 360f * states.fractionOf(OnlineState.Lost)
    // Starts where the online arc ends, so the two arcs do not overlap.
    canvas.drawArc(
        rect = rect,
        startAngle = startAngle + onlineSweepAngle,
        sweepAngle = lostSweepAngle,
        useCenter = false,
        paint = Paint().apply {
            color = MaterialColors.red_A700
            strokeWidth = toPx(width, density)
            style = PaintingStyle.Stroke
            pathEffect = PathEffect.cornerPathEffect(toPx(Margin.T, density))
        },
    )
    val offlineSweepAngle = 360f * states.fractionOf(OnlineState.Offline)
    // Starts after both earlier arcs. States other than Online, Lost and Offline get no arc, so
    // the ring closes only when every state is one of these three.
    canvas.drawArc(
        rect = rect,
        startAngle = startAngle + onlineSweepAngle + lostSweepAngle,
        sweepAngle = offlineSweepAngle,
        useCenter = false,
        paint = Paint().apply {
            color = MaterialColors.grey_500
            strokeWidth = toPx(width, density)
            style = PaintingStyle.Stroke
            pathEffect = PathEffect.cornerPathEffect(toPx(Margin.T, density))
        },
    )
}

/**
 * Compares each element by equality with the given OnlineState, whatever T is. An empty collection
 * divides by 1 instead of 0, which gives 0 and draws no arcs.
 */
private fun <T> Collection<T>.fractionOf(item: OnlineState): Float {
    return count { it == item }.toFloat() / size.coerceAtLeast(1)
}

/**
 * Multiplies by the density captured in composition rather than the DrawScope's own.
 */
private fun toPx(dp: Dp, density: Float): Float = dp.value * density

private fun DrawScope.drawAzimuthArrow(
    angle: Double,
    scope: BoxWithConstraintsScope,
    density: Float,
    primary: Color,
) {
    // Captured before entering drawContext, so the rotation pivots on the canvas centre.
    val center = center
    drawContext.apply {
        // Resolves to drawContext.size; the finally block writes it back.
        val size = size
        // Save pairs with restore in finally, so the rotation does not carry over to anything
        // drawn later on this canvas, even if drawing throws.
        canvas.save()
        try {
            // Rotates clockwise by angle degrees around the centre, so the upward triangle below
            // ends up pointing in that direction; 45 points it to the upper right.
            transform.rotate(angle.toFloat(), center)

            // The triangle's bounding box is centred horizontally on the top edge. For a box W px
            // wide and an arrow A px wide it spans x from (W − A)/2 to (W + A)/2 and y from 0 to
            // 0.75A; with W = 100 and A = 20 that gives x 40 to 60 and y 0 to 15.
            val rect = Rect(
                offset = Offset((toPx(scope.maxWidth, density) - toPx(arrowSize, density)) / 2, 0f),
                size = androidx.compose.ui.geometry.Size(
                    width = toPx(arrowSize, density),
                    height = toPx(arrowSize * 0.75f, density),
                ),
            )

            // Bottom-left, then top-centre, then bottom-right makes a triangle whose tip touches
            // the top edge before rotation.
            val path = Path()
            path.moveTo(rect.bottomLeft.x, rect.bottomLeft.y)
            path.lineTo(rect.center.x, rect.top)
            path.lineTo(rect.bottomRight.x, rect.bottomRight.y)
            path.close()

            // The path is filled in the primary colour first, and the 1 dp white stroke is then
            // drawn over the same path so the outline sits on top of the fill.
            val outline = Outline.Generic(path)
            val fillPaint = Paint().apply {
                color = primary
                pathEffect = PathEffect.cornerPathEffect(toPx(Margin.T, density))
                style = PaintingStyle.Fill
            }

            canvas.drawOutline(outline = outline, paint = fillPaint)

            val strokePaint = Paint().apply {
                color = Color.White
                pathEffect = PathEffect.cornerPathEffect(toPx(Margin.T, density))
                style = PaintingStyle.Stroke
                strokeWidth = toPx(1.dp, density)
            }

            canvas.drawPath(path = path, paint = strokePaint)
        } finally {
            canvas.restore()
            // Puts back the size captured before drawing.
            this.size = size
        }
    }
}

@Preview
@Composable
private fun PreviewClusterView() {
    // Three items with distinct ids, so the preview label reads 3.
    val cluster = StaticCluster<BaseClusterItem>(LatLng(0.0, 0.0))
    cluster.add(object : BaseClusterItem() {
        override fun getSnippet(): String {
            return ""
        }

        override fun getTitle(): String {
            return "x"
        }

        override fun getPosition(): LatLng {
            return LatLng(0.0, 0.0)
        }

        override fun getZIndex(): Float {
            return 0f
        }

        private val angle = 0.0

        override fun getAngle(): Double {
            return angle
        }

        private val id = "1"

        override fun getId(): String {
            return id
        }
    })
    cluster.add(object : BaseClusterItem() {
        override fun getSnippet(): String {
            return ""
        }

        override fun getTitle(): String {
            return "x"
        }

        override fun getPosition(): LatLng {
            return LatLng(0.0, 0.0)
        }

        override fun getZIndex(): Float {
            return 0f
        }

        private val angle = 0.0

        override fun getAngle(): Double {
            return angle
        }

        private val id = "2"

        override fun getId(): String {
            return id
        }
    })
    cluster.add(object : BaseClusterItem() {
        override fun getSnippet(): String {
            return ""
        }

        override fun getTitle(): String {
            return "x"
        }

        override fun getPosition(): LatLng {
            return LatLng(0.0, 0.0)
        }

        override fun getZIndex(): Float {
            return 0f
        }

        private val angle = 0.0

        override fun getAngle(): Double {
            return angle
        }

        private val id = "3"

        override fun getId(): String {
            return id
        }
    })
    // Six states against three items: the ring's fractions come from this list alone, not from the
    // cluster.
    val states = listOf(
        OnlineState.Undefined,
        OnlineState.Undefined,
        OnlineState.Undefined,
        OnlineState.Online,
        OnlineState.Online,
        OnlineState.Lost,
    )
    ClusterView(modifier = Modifier.size(Size.L), states, cluster)
}

@Preview
@Composable
private fun PreviewMapItem() {
    Box(modifier = Modifier.size(Size.H), contentAlignment = Alignment.Center) {
        // A 45° angle with empty content shows the arrow on its own.
        MarkerWithAzimut(
            modifier = Modifier,
            angle = 45.0,
            content = {
            },
        )
    }
}
