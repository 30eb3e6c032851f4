/*
 * Draws an editable export interval over the ruler. Time outside the interval is dimmed, thin
 * lines mark its top and bottom, two side handles drag its begin and end, and dragging its body
 * moves the whole interval. Each drag turns horizontal pixels into a time delta through
 * timePerPixel and reports a candidate interval through the RulerInteraction; this code never
 * writes export itself. Two chevron buttons appear when the interval reaches past the visible
 * range and animate the view out to it.
 */
@file:JvmName("ExportKt")

package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.pelrafen.an4.ui.camera.CameraModel
import com.pelrafen.an4.ui.camera.RulerInteraction
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import kotlinx.coroutines.launch

import kotlin.math.roundToLong

/**
 * Full-height draggable side grip that reports only the horizontal drag amount to onDrag and shows
 * a centred pill whose height grows from Margin.L to Margin.Lx while a drag is in progress.
 */
@Composable
private fun RulerScope.EdgeHandle(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    onDrag: (x: Float) -> Unit,
) {
    val haptic: HapticFeedback = LocalHapticFeedback.current
    // Set on drag start and cleared on end or cancel, so the pill always shrinks back even when
    // the gesture is cancelled.
    var isDragging: Boolean by remember { mutableStateOf(false) }
    val animatedHandleHeight: Dp by animateDpAsState(
        if (isDragging) Margin.Lx else Margin.L
    )

    Surface(
        modifier = Modifier
            .then(modifier)
            .fillMaxHeight()
            .pointerInput(Unit) {
                // The offset passed to onDrag is the movement since the previous event, not since
                // the start, so callers must apply each call as a small step; the y part is
                // dropped. Haptic feedback fires on start and normal end but not on cancel.
                detectDragGestures(
                    onDragStart = {
                        isDragging = true
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    },
                    onDragEnd = {
                        isDragging = false
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    },
                    onDragCancel = {
                        isDragging = false
                    },
                    onDrag = { change, offset -> onDrag(offset.x) }
                )
            },
        shape = shape,
        color = MaterialTheme.colorScheme.secondary,
        shadowElevation = 2.dp,
    ) {
        Box(Modifier.fillMaxSize()) {
            // Grip pill, Margin.T wide, centred in the handle and drawn in onSecondary so it
            // contrasts with the secondary surface.
            Box(
                modifier = Modifier
                    .width(Margin.T)
                    .height(animatedHandleHeight)
                    .align(Alignment.Center)
                    .background(
                        color = MaterialTheme.colorScheme.onSecondary,
                        shape = CircleShape
                    )
            )
        }
    }
}

/**
 * Small filled icon button that slides and fades in or out horizontally as visible changes; it has
 * no content description.
 */
@Composable
private fun RulerScope.GotoButton(
    modifier: Modifier = Modifier,
    visible: Boolean,
    imageVector: ImageVector,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.padding(horizontal = Margin.M).then(modifier),
        enter = slideInHorizontally() + fadeIn(),
        exit = slideOutHorizontally() + fadeOut(),
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(Size.Ms),
            colors = IconButtonDefaults.filledIconButtonColors()
        ) {
            Icon(
                imageVector = imageVector,
                contentDescription = null,
            )
        }
    }
}

/**
 * Thin strip of height Margin.T in the secondary colour; the caller sets its alignment, offset and
 * width.
 */
@Composable
private fun RulerScope.HorisontalBorderLine(modifier: Modifier) {
    Box(
        Modifier
            .then(modifier)
            .height(Margin.T)
            .background(MaterialTheme.colorScheme.secondary)
    )
}

/**
 * Composes the whole export overlay inside the RulerScope; all positions come from timeToScreen,
 * so the overlay follows the ruler whenever the scope's mapping changes.
 */
@Composable
fun RulerScope.IntervalExport(
    modifier: Modifier = Modifier,
    interaction: RulerInteraction
) {
    // An empty export interval composes nothing, not even the remembered scope or the buttons.
    if (export.value.isEmpty()) {
        return
    }

    val haptic: HapticFeedback = LocalHapticFeedback.current
    val handleWidth: Dp = Margin.L

    // Clamped at zero so the dim box, lines and body start at the screen's left edge when the
    // interval begins before the view, for example a begin at -40.dp becomes 0.dp.
    val begin = timeToScreen(export.value.begin).toDp()
        .coerceAtLeast(0.dp)

    // Left unclamped here; the right dim box clamps its own copy, while the lines, body and right
    // handle use the raw value.
    val end = timeToScreen(export.value.end).toDp()
    val intervalLength = export.value.length
    val intervalLengthWarning = CameraModel.exportIntervalWarningLength
    // A length at or above the warning length picks the error colour, otherwise primary; the
    // colour is then animated when it changes.
    val color: Color = if (intervalLength >= intervalLengthWarning)
        MaterialTheme.colorScheme.error
    else
        MaterialTheme.colorScheme.primary
    val borderColor: Color by animateColorAsState(color)

    Box(modifier = Modifier
        .fillMaxSize()
        .then(modifier)) {
        // Dims from the left edge up to begin, capped at the ruler width so the box never extends
        // past the screen when the whole interval lies to the right.
        Box(
            modifier = Modifier
                .offset(x = 0.dp)
                .width(begin.coerceAtMost(width.toDp()))
                .fillMaxHeight()
                .background(
                    color = MaterialTheme.colorScheme.background.copy(alpha = 0.75f)
                )
        )
        // Dims from end to the right edge; if end is left of the screen it is clamped to 0.dp and
        // the box covers the full width.
        Box(
            modifier = Modifier
                .offset(x = end.coerceAtLeast(0.dp))
                .width(width.toDp() - end.coerceAtLeast(0.dp))
                .fillMaxHeight()
                .background(
                    color = MaterialTheme.colorScheme.background.copy(alpha = 0.75f)
                )
        )
        HorisontalBorderLine(
            Modifier
                .align(Alignment.TopStart)
                .offset(x = begin)
                .width(end - begin)
                .graphicsLayer(shadowElevation = 2.dp.toPx())
                .zIndex(1f)
        )
        HorisontalBorderLine(
            Modifier
                .align(Alignment.BottomStart)
                .offset(x = begin)
                .width(end - begin)
                .graphicsLayer(shadowElevation = 2.dp.toPx())
                .zIndex(1f)
        )

        // Left handle sits just outside the interval, its right edge at begin. With timePerPixel
        // of 50 and a drag step of 3.4 px, delta is 170.0 and 170 is passed to movedBegin.
        EdgeHandle(
            modifier = Modifier
                .offset(x = begin - handleWidth)
                .width(handleWidth)
                .zIndex(1f),
            shape = RoundedCornerShape(topStart = Margin.M, bottomStart = Margin.M),
            onDrag = { x ->
                val delta = timePerPixel() * x
                interaction.onExportIntervalChanged(export.value.movedBegin(delta.roundToLong()))
            }
        )

        // Right handle starts at end and extends outward; its drag steps go through movedEnd in
        // the same way.
        EdgeHandle(
            modifier = Modifier
                .offset(x = end)
                .width(handleWidth)
                .zIndex(1f),
            shape = RoundedCornerShape(topEnd = Margin.M, bottomEnd = Margin.M),
            onDrag = { x ->
                val delta = timePerPixel() * x
                interaction.onExportIntervalChanged(export.value.movedEnd(delta.roundToLong()))
            }
        )

        // Drag target for the interval body, inset vertically by Margin.S; it has no zIndex, so
        // the handles and lines at zIndex 1 are drawn above it.
        Box(
            modifier = Modifier
                .offset(x = begin)
                .width(end - begin)
                .fillMaxHeight()
                .padding(vertical = Margin.S)
                .pointerInput(Unit) {
                    // Each drag step is converted with roundToLong, so a step of 2.5 time units
                    // becomes 3 and fractions are not carried between steps.
                    detectDragGestures(
                        onDragStart = {
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        },
                        onDragEnd = {
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        },
                        onDrag = { change, offset ->
                            val exportIntervalOffset: Long = (timePerPixel() * offset.x).roundToLong()
                            interaction.onExportIntervalChanged(
                                export.value
                                    .moved(
                                        offset = exportIntervalOffset
                                    )
                            )
                        }
                    )
                }
        )

        // Remembered so the zoom animation runs in a scope tied to this composable and is
        // cancelled when it leaves the composition.
        val scope = rememberCoroutineScope()

        // Animates the visible range to twice the export interval
        val zoomOut: () -> Unit = {
            scope.launch {
                // The target is scaled around the export interval and forced to a length of at
                // least 10000; each animation frame forwards the target interval and its flag to
                // onTimeChanged.
                animateIntervals(
                    visible.value,
                    export.value
                        .scaled(scale = 2f)
                        .coercedLength(min = 10000L)
                ) { targetVisible: TimeInterval, flag: Boolean ->
                    interaction.onTimeChanged(targetVisible, flag)
                }
            }
        }

        // Shown only when the export begins before the visible range, for example with export 800
        // to 2000 and visible 1000 to 5000.
        GotoButton(
            imageVector = Iconz.ChevronLeft,
            modifier = Modifier.align(Alignment.CenterStart),
            visible = export.value.begin < visible.value.begin,
            onClick = zoomOut,
        )

        // Shown only when the export ends after the visible range; both buttons run the same
        // zoomOut, whichever side is hidden.
        GotoButton(
            imageVector = Iconz.ChevronRight,
            modifier = Modifier.align(Alignment.CenterEnd),
            visible = export.value.end > visible.value.end,
            onClick = zoomOut,
        )
    }
}
