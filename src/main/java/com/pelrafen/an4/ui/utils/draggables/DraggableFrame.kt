/*
 * Lays a draggable frame over the available space and reports its rectangle through a callback.
 * The first DraggableFrame turns theme sizes into a minimum frame size and passes everything to
 * DraggableFrameContent inside a full-size BoxWithConstraints. The second overload keeps a
 * remembered frame-or-grid choice and crossfades between that frame and a 16-wide GridFrame. It
 * also overlays an icon switcher that flips the choice. Both modes forward the same drag callback,
 * and two preview composables show each overload on a gray backdrop, logging what is reported.
 */
package com.pelrafen.an4.ui.utils.draggables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.Grid3x3
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.TwoStateIconSwitcher
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import timber.log.Timber

/**
 * The default initial rectangle spans 0.25 to 0.75 on both axes and is passed unchanged to the
 * content as its starting value.
 */
@Composable
fun DraggableFrame(
    modifier: Modifier = Modifier,
    initialValue: Rect = Rect(0.25f, 0.25f, 0.75f, 0.75f),
    showVideo: Boolean = false,
    onDragChanged: (value: Rect) -> Unit = {},
) {

    // Multiplies by the density factor, so 48 dp at density 2.0 gives 96 px; toDp below divides
    // instead, turning 96 px back into 48 dp.
    fun Dp.toPx(density: Float): Float {
        return value * density
    }

    fun Float.toDp(density: Float): Dp {
        return Dp(this / density)
    }

    val density = LocalDensity.current.density
    // Width comes from Size.L and height from Size.M; both go to pixels here and are turned back
    // into Dp to form minSize.
    val frameSize = androidx.compose.ui.geometry.Size(
        width = Size.L.toPx(density),
        height = Size.M.toPx(density),
    )

    val marginL = Margin.L
    val marginM = Margin.M
    val marginS = Margin.S

    // fillMaxSize is applied first, so the caller's modifier is chained after it.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {

        // The content reads the box's maximum constraints itself, to keep the frame inside it.
        DraggableFrameContent(
            minSize = DpSize(frameSize.width.toDp(density), frameSize.height.toDp(density)),
            dencity = density,
            onDrag = onDragChanged,
            useGestures = showVideo,
            initial = initialValue,
            strokeSide = marginS,
            border = marginL,
            strokeCorner = marginM,
        )

    }
}

@Composable
fun DraggableFrame(
    modifier: Modifier = Modifier,
    gridColor: Color = Color.Red,
    onDrag: (value: Rect) -> Unit = {}
) {

    // Starts as FRAME and is held with remember, so it survives recomposition but resets when this
    // composable leaves composition.
    var frameType by remember { mutableStateOf(FrameType.FRAME) }

    Box(
        modifier = modifier
    ) {

        // Each change of frameType fades the new mode in while the old one fades out.
        AnimatedContent(
            targetState = frameType,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
        ) { type ->

            when (type) {
                FrameType.FRAME -> {

                    DraggableFrame(
                        showVideo = true,
                        onDragChanged = onDrag
                    )

                }

                FrameType.GRID -> {

                    // Grid mode forwards the same onDrag, so callers get rectangles from either
                    // mode through one callback.
                    GridFrame(
                        gridWidth = 16,
                        color = gridColor,
                        onDrag = onDrag
                    )

                }
            }

        }

        Box(
            modifier = Modifier
                .padding(Margin.M)
                .align(Alignment.BottomStart)
        ) {

            // Checked means frame mode, and unchecking selects GRID; each change updates frameType
            // and so triggers the crossfade above.
            TwoStateIconSwitcher(
                checked = frameType == FrameType.FRAME,
                onCheckedChange = { checked -> frameType = if (checked) FrameType.FRAME else FrameType.GRID },
                checkedIcon = Iconz.Fullscreen,
                uncheckedIcon = Iconz.Grid3x3,
            )

        }
    }

}

@Composable
fun PreviewDraggableFrame() {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray)
    ) {

        // Logs the top-left corner and size of every rectangle the frame reports.
        DraggableFrame(
            showVideo = true,
            onDragChanged = { Timber.d("xy=${it.topLeft}, wh=${it.size}") }
        )

    }

}

@Composable
@Preview
fun PreviewDraggableFrame1() {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray)
    ) {

        // Shows the switchable overload with its default red grid color.
        DraggableFrame(
            onDrag = { Timber.d("xy=${it.topLeft}, wh=${it.size}") }
        )

    }

}
