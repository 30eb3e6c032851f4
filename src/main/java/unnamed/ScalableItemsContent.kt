package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * The body of ScalableItemsBox. A two-finger pinch scales the item width (in dp) between
 * [itemWidth] and [itemHeight], the smallest and largest item the box allows; each new width goes
 * to [onItemWidthChange], and the first one comes from [initialItemWidth]. The content gets how
 * many items of that width fit across the box, kept between [rows] and [columns]. One finger is
 * left alone, so the content still scrolls.
 */
@Composable
fun BoxWithConstraintsScope.ScalableItemsContent(
    itemWidth: Dp,
    itemHeight: Dp,
    rows: Int,
    columns: Int,
    onItemWidthChange: (Float) -> Unit,
    initialItemWidth: () -> Float,
    content: @Composable BoxScope.(index: Int) -> Unit,
) {
    var width by remember {
        mutableFloatStateOf(initialItemWidth().coerceIn(itemWidth.value, itemHeight.value.coerceAtLeast(itemWidth.value)))
    }
    val onChange by rememberUpdatedState(onItemWidthChange)
    val count = itemsPerRow(maxWidth.value, width, rows, columns)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(itemWidth, itemHeight) {
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    do {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        if (event.changes.count { it.pressed } >= 2) {
                            val zoom = event.calculateZoom()
                            if (zoom != 1f) {
                                width = scaledItemWidth(width, zoom, itemWidth.value, itemHeight.value)
                                onChange(width)
                                event.changes.forEach { it.consume() }
                            }
                        }
                    } while (event.changes.any { it.pressed })
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        content(count)
    }
}

/**
 * The item width after a pinch by [zoom], kept between [min] and [max] dp.
 */
internal fun scaledItemWidth(width: Float, zoom: Float, min: Float, max: Float): Float =
    (width * zoom).coerceIn(min, max.coerceAtLeast(min))

/**
 * How many items [itemWidth] dp wide go across [boxWidth] dp, rounded to the nearest whole count
 * and kept between [least] and [most].
 */
internal fun itemsPerRow(boxWidth: Float, itemWidth: Float, least: Int, most: Int): Int {
    val low = least.coerceAtLeast(1)
    if (itemWidth <= 0f) return low
    return (boxWidth / itemWidth).roundToInt().coerceIn(low, most.coerceAtLeast(low))
}
