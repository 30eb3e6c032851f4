/*
 * Renders a zoomable floor plan: the floor bitmap is drawn at its own pixel size inside ZoomView2,
 * with a clickable marker and a name label for each item laid over it, and a card of plus and
 * minus buttons in the bottom-right corner. FloorView creates the scale state once and hands the
 * same state to ZoomView2 and ZoomController, so button taps change the scale that ZoomView2
 * reads. ZoomView2 passes its current scale into its content, and PointView divides its sizes,
 * paddings and font size by that value. Marker color and icon come from the states map, looked up
 * by item id.
 */
package com.pelrafen.an4.ui.plan

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrafen.an4.ui.utils.map_utils.PointClusterItem
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.intellect.map.Floor
import com.pelrafen.utils.ui.MaterialColors
import com.pelrafen.utils.ui.ZoomView2
import com.pelrafen.utils.ui.rememberScale
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun FloorView(
    modifier: Modifier = Modifier,
    items: List<PointClusterItem>,
    floor: Floor,
    image: Bitmap,
    states: Map<String, String> = mapOf(),
    onClick: (() -> Unit) = { },
    onItemClick: (String) -> Unit = {},
) = Box(
    modifier = Modifier.then(modifier),
    contentAlignment = Alignment.Center,
) {
    // floor.zoomMax is the upper bound for both ZoomView2 and ZoomController, while the lower
    // bound 0.7f is written out separately in both calls, so the two values must be changed
    // together.
    val maxScale = floor.zoomMax
    val scale = rememberScale()
    ZoomView2(
        Modifier.fillMaxSize(),
        onClick,
        0.7f,
        maxScale,
        scale,
    ) { currentScale, _ ->
        BoxWithConstraints(
            modifier = Modifier
                .scale(.9f),
        ) {
            // ContentScale.None keeps the bitmap at one layout pixel per image pixel. Markers are
            // siblings in the same top-start Box, so their offsets measure from the image's
            // top-left corner.
            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = null,
                contentScale = ContentScale.None,
            )
            for (point in items) {
                val colorState = colorByItemId(states, point.id)
                PointView(
                    item = point,
                    imageId = imageResIdByItemId(states, point.id),
                    backgroundColor = colorState,
                    scale = currentScale,
                    onItemClick = onItemClick,
                )
            }
        }
    }

    ZoomController(
        modifier = Modifier.align(Alignment.BottomEnd),
        state = scale,
        scaleMin = 0.7f,
        scaleMax = maxScale,
    )
}


@Composable
private fun PointView(
    item: PointClusterItem,
    imageId: Int,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    scale: Float,
    onItemClick: (String) -> Unit
) {
    // The marker shrinks in layout units as the scale grows; at scale 2 it is half of Size.s.
    val size = Size.s / scale
    val density = LocalDensity.current.density

    // Half the size is subtracted so the circle is centred on the point. Example: x = 300 px at
    // density 2 gives 150 dp, and with a 20 dp marker the left edge is at 140 dp.
    Box(
        modifier = Modifier
            .size(size)
            .offset(
                x = item.point.x.toDp(density) - size / 2,
                y = item.point.y.toDp(density) - size / 2
            )
            .background(
                color = backgroundColor.copy(alpha = 0.5f),
                shape = CircleShape
            )
            .clickable { onItemClick(item.id) }
            .padding(Margin.t / scale)
    ) {
        // The inner circle is fully opaque, and the outer half-transparent ring shows only through
        // the padding of Margin.t / scale.
        Box(
            modifier = Modifier
                .background(
                    color = backgroundColor,
                    shape = CircleShape
                )
        ) {
            Icon(
                painter = painterResource(id = imageId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = MaterialColors.grey_900
            )
        }
    }

    // The width is zero on the first pass, so the label starts at the point's x. Once
    // onGloballyPositioned stores the measured size, the next composition shifts the label left by
    // half its width.
    val textSize = remember { mutableStateOf(IntSize.Zero) }
    Text(
        text = item.name,
        modifier = Modifier
            .widthIn(max = Size.h / scale)
            .onGloballyPositioned {
                // it.size is in pixels and is turned back into dp with toDp in the offset below.
                textSize.value = it.size
            }
            .offset(
                x = item.point.x.toDp(density) - (textSize.value.width.toDp(density) / 2),
                y = item.point.y.toDp(density) + size / 2 + (Margin.t / scale)
            )
            .background(
                color = backgroundColor.copy(alpha = 0.67f),
                shape = CircleShape
            )
            .padding(
                horizontal = Margin.t / scale,
                vertical = 1.dp / scale
            ),
        color = MaterialColors.grey_900,
        fontWeight = FontWeight.SemiBold,
        fontSize = 8.sp / scale
    )
}


/**
 * Divides a pixel count by the density value passed in, so 300 at density 2.0 gives 150.dp.
 */
private fun Int.toDp(px: Float): Dp {
    return Dp(this / px)
}

/**
 * Multiplies the dp value by the density, so 150.dp at density 2.0 gives 300f.
 */
private fun Dp.toPx(px: Float): Float {
    return this.value * px
}


@Composable
internal fun BtnZoom(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // Size.m is applied first, and the caller's modifier is chained after it.
    IconButton(
        modifier = Modifier.size(Size.m).then(modifier),
        onClick = onClick
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null
        )
    }
}

/**
 * Each tap adds or subtracts deltaScale and then clamps to [scaleMin, scaleMax]. With min 0.7, max
 * 4 and a scale of 0.7, plus gives 2.7, and plus again gives 4.7, which is clamped to 4. From
 * there, minus gives 2.0, and minus again gives 0.0, which is clamped to 0.7.
 */
@Composable
private fun ZoomController(
    modifier: Modifier,
    state: MutableFloatState,
    scaleMin: Float = 1f,
    scaleMax: Float = 4f,
    deltaScale: Float = 2f
) = ElevatedCard(
    modifier = Modifier
        .wrapContentSize()
        .alpha(.9f)
        .padding(Margin.mx)
        .then(modifier),
    colors = CardDefaults.elevatedCardColors().copy(
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.primary
    ),
) {
    // The zoom-in button is placed above the zoom-out button.
    Column {
        BtnZoom(
            icon = Iconz.Add,
            onClick = {
                state.floatValue = (state.floatValue + deltaScale).coerceIn(scaleMin, scaleMax)
            }
        )
        BtnZoom(
            icon = Iconz.Remove,
            onClick = {
                state.floatValue = (state.floatValue - deltaScale).coerceIn(scaleMin, scaleMax)
            }
        )
    }
}
