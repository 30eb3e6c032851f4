/*
 * Builds touch joysticks in Jetpack Compose. JoyStick2D keeps the handle's target offset in pixels
 * and clamps it to a circle and to the background rectangle. The drawn handle animates toward that
 * target, and positions are reported normalised to -0.99..0.99 with up positive. Raw MotionEvents
 * drive the offset: a press jumps the handle to the finger and reports at once, a move shifts it
 * by the finger's delta, and release or cancel can snap it back to the centre. Each layout pass of
 * the handle pushes its position into a shared flow, which is sampled at a fixed interval and
 * reaches onDrag only while a pointer is down; JoyStick1D narrows this to a vertical strip, and
 * the other composables draw backgrounds, handles, crosshair lines, arrow buttons and previews.
 */
package com.pelrafen.an4.ui.utils

import android.view.MotionEvent
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.ZoomIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size as GeometrySize
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toOffset
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import timber.log.Timber
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.ranges.coerceIn

/**
 * Calls CursorBoxContent inside BoxWithConstraints, so it runs in a scope that carries the
 * incoming constraints; background, onAction and onEnd are passed through unchanged.
 */
@Composable
fun Cursor(
    modifier: Modifier = Modifier,
    background: @Composable BoxScope.() -> Unit,
    onAction: (zoom: Float, speed: Float) -> Unit = { _, _ -> },
    onEnd: () -> Unit = {},
) {
    BoxWithConstraints(modifier) {
        CursorBoxContent(background, onAction, onEnd)
    }
}

/**
 * Shows an icon that calls onDown when a press starts and onUp when it ends. onUp runs after
 * tryAwaitRelease whatever its result, so it fires both when the finger lifts and when the gesture
 * is cancelled. The caller's modifier is chained after the fixed size, padding and pointer input.
 */
@Composable
internal fun CursorArrow(
    modifier: Modifier = Modifier,
    vector: ImageVector,
    onDown: () -> Unit,
    onUp: () -> Unit,
) {
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = Modifier
            .size(Size.M)
            .padding(Margin.M)
            .pointerInput(Unit) {
                // Between onDown and onUp the same Press object is emitted and then released on
                // the remembered interaction source, so each Release pairs with its Press.
                detectTapGestures(
                    onPress = { position ->
                        onDown()
                        val press = PressInteraction.Press(position)
                        interactionSource.emit(press)
                        tryAwaitRelease()
                        interactionSource.emit(PressInteraction.Release(press))
                        onUp()
                    }
                )
            }
            .then(modifier),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Standard 1 dimension joystick
 * @param modifier background modifier
 * @param icon handle icon
 * @param sampleInterval interval of onChange event invoking
 * @param centerMagnit with or without center magnetic
 * @param onDown when user pressed on it
 * @param onUp when user pressed off it
 * @param onChange coordinates of handle in relation to background
 * @param initial initial position 0f centered, 1f to top, -1f to bottom, 0.5f half top, applied when 'centerMagnit' = false
 */
@Composable
fun JoyStick1D(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    onDown: () -> Unit = {},
    onUp: () -> Unit = {},
    onChange: (y: Float) -> Unit = {},
    sampleInterval: Long = 500L,
    centerMagnit: Boolean = true,
    initial: Float = 0f,
) {
    // Reuses JoyStick2D as a Size.H tall, Size.M wide strip, with a handle as wide as the strip,
    // so JoyStick2D's travel width comes out near zero and the handle cannot move sideways. The
    // background is empty, only the y value of onDrag reaches onChange, and initial becomes the y
    // of the 2D initial offset.
    JoyStick2D(
        modifier = Modifier
            .height(Size.H)
            .width(Size.M)
            .then(modifier),
        handle = {
            JoystickHandle(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f, false),
                icon
            )
        },
        background = {},
        onDrag = { _, y -> onChange(y) },
        onDown = onDown,
        onUp = onUp,
        centerMagnit = centerMagnit,
        initial = Offset(0f, initial),
        sampleInerval = sampleInterval,
    )
}

/**
 * Standard 2 dimension joystick
 * @param modifier background modifier
 * @param handle content of handle
 * @param background content of background
 * @param sampleInerval interval of onDrag event invoking
 * @param centerMagnit with or without center magnetic
 * @param onDown when user pressed on it
 * @param onUp when user pressed off it
 * @param onDrag coordinates of handle in relation to background
 * @param initial initial position 0f centered, each argument between -1f..1f
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun JoyStick2D(
    modifier: Modifier = Modifier,
    handle: @Composable BoxScope.() -> Unit,
    background: @Composable BoxScope.() -> Unit,
    onDown: () -> Unit = {},
    onUp: () -> Unit = {},
    onDrag: (x: Float, y: Float) -> Unit = { _, _ -> },
    initial: Offset = Offset.Zero,
    centerMagnit: Boolean = true,
    sampleInerval: Long = 500L,
) {
    val feedback = LocalHapticFeedback.current
    // Direction of the latest target offset in radians, from atan2; moveJoystickBy writes it and
    // reads it back at once to rebuild the clamped offset from its length.
    var angle by remember {
        mutableFloatStateOf(0f)
    }
    // Target offset of the handle from the centre in pixels, written by the gesture handler and
    // the initial-position effect and read by the animation and the layout callback.
    var offsetPx by remember {
        mutableStateOf(Offset.Zero)
    }
    var center by remember {
        mutableStateOf(Offset.Zero)
    }
    var size by remember {
        mutableStateOf(GeometrySize.Zero)
    }
    // Previous raw pointer position, so each ACTION_MOVE can compute the finger's delta since the
    // last event.
    var lastPosition by remember {
        mutableStateOf(Offset.Zero)
    }
    var pointerIsDown by remember {
        mutableStateOf(false)
    }
    // The drawn handle follows offsetPx through this animation, so the jump on press and the
    // return on release glide; reported values come from offsetPx, not from this animated value.
    val offsetAnim by animateOffsetAsState(offsetPx)
    var dotSize by remember {
        mutableIntStateOf(0)
    }
    // Half the handle's measured width, used on both axes so the handle's centre, not its corner,
    // sits at center plus the offset.
    val dotSizeOffset = Offset(dotSize / 2f, dotSize / 2f)
    // A buffer of one lets tryEmit from the layout callback, which cannot suspend, hand over a
    // value while the collector is busy. The flow is remembered so emitter and collector share one
    // instance across recompositions.
    val flow by remember {
        mutableStateOf(
            MutableSharedFlow<Offset>(
                extraBufferCapacity = 1,
            )
        )
    }
    // moves the handle by the given delta, keeping it within the background bounds
    val moveJoystickBy: (movedBy: Offset) -> Unit = { movedBy: Offset ->
        val newOffset = offsetPx + movedBy
        angle = atan2(newOffset.y, newOffset.x)
        val pointOffset = newOffset.getDistance()

        val clampedOffset = pointOffset.coerceIn(
            -size.height / 2f,
            +size.height / 2f,
        )
        offsetPx = Offset(
            cos(angle) * clampedOffset,
            sin(angle) * clampedOffset,
        ).let { newPos ->
            Offset(
                newPos.x.coerceIn(
                    -size.width / 2f - 0.01f,
                    +size.width / 2f + 0.01f,
                ),
                newPos.y.coerceIn(
                    -size.height / 2f - 0.01f,
                    +size.height / 2f + 0.01f,
                ),
            )
        }
    }
    // Runs again whenever size changes, so each new measurement puts the handle at the same
    // fraction of the travel area. y is negated because initial treats up as positive while pixels
    // grow downward: initial (0.5, 0.5) in a 200×200 travel area gives offsetPx (50, -50), right
    // of and above the centre.
    LaunchedEffect(size) {
        // Zero size means the handle has not been measured yet, so there is no travel area to
        // scale initial by.
        if (size != GeometrySize.Zero && !centerMagnit) {
            offsetPx = Offset(
                initial.x.coerceIn(-1f, 1f) * (size.width / 2f),
                initial.y.coerceIn(-1f, 1f) * (-size.height / 2f)
            )
        }
    }
    // `onDrag` is called at most once per `sampleInerval` ms, with up positive as on touch-down.
    // Samples taken after release are discarded, so the glide back to the centre is not reported.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collector starts once and keeps the onDrag and sampleInerval of the
        // first composition until the composable leaves. sample passes on only the latest value of
        // each interval, so many layout passes collapse into one callback.
        flow.asSharedFlow()
            .sample(sampleInerval)
            .filter { pointerIsDown }
            .onEach { value -> onDrag(value.x, -value.y) }
            .launchIn(this)
    }

    val pointerModifier = Modifier
        .onGloballyPositioned {
            // Half of this touch area's measured size in pixels; touch positions are made relative
            // to it.
            center = it.size.center.toOffset()
        }
        .then(modifier)
        .pointerInteropFilter { event ->
            val pointerOffset = Offset(event.x, event.y)
            // Only down, move, up and cancel change state; any other action is consumed with no
            // effect.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val pos = pointerOffset - center
                    // Dividing by half the travel size normalises the touch: in a 200 px travel
                    // area, a touch 100 px right of centre gives 100 / 200 * 2 = 1, clamped to
                    // 0.99.
                    val x = (pos.x / size.width * 2f).coerceIn(-0.99f, 0.99f)
                    val y = (pos.y / size.height * 2f).coerceIn(-0.99f, 0.99f)
                    // Stored so the first ACTION_MOVE measures its delta from the touch-down
                    // point.
                    lastPosition = pointerOffset
                    // From here on, sampled values pass the collector's filter and reach onDrag.
                    pointerIsDown = true
                    onDown.invoke()
                    // The press is reported at once, bypassing sampling, with y negated so that up
                    // is positive.
                    onDrag.invoke(x, -y)
                    // The handle is moved to the touch point by adding the difference between
                    // `pos` and the current offset.
                    moveJoystickBy(pos - offsetPx)
                }
                MotionEvent.ACTION_MOVE -> {
                    val pos = pointerOffset - lastPosition
                    lastPosition = pointerOffset
                    // The handle moves by the finger's delta, not to the finger, and is then
                    // clamped. With offsetPx (90, 0), a 200×200 travel area and a delta of (30,
                    // 0), the new offset (120, 0) is cut to radius 100, giving (100, 0).
                    // lastPosition keeps advancing while clamped, so moving back moves the handle
                    // back at once.
                    moveJoystickBy(pos)
                }
                // pointerIsDown turns false, so samples stop reaching onDrag and no final value is
                // sent. Without centerMagnit the handle stays where it was released.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pointerIsDown = false
                    onUp.invoke()
                    if (centerMagnit) {
                        lastPosition = Offset.Zero
                        // The target returns to zero and the drawn handle animates back; a haptic
                        // tick marks the snap.
                        offsetPx = Offset.Zero
                        angle = 0f
                        feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    }
                }
            }
            true
        }
    // The max width and height from these constraints, converted to pixels with density, give the
    // space the handle can travel in.
    BoxWithConstraints(pointerModifier) {
        val density = LocalDensity.current.density
        background()
        // Placed at center plus the animated offset minus half its width, and kept invisible until
        // its first measurement sets a non-zero size.
        Box(
            Modifier
                .offset {
                    (offsetAnim + center - dotSizeOffset).toInt()
                }
                .alpha(if (size != GeometrySize.Zero) 1f else 0f)
                .onGloballyPositioned {
                    // Runs after each placement, including every frame of the offset animation, so
                    // it also feeds position updates to the flow.
                    dotSize = it.size.width
                    // The travel area is the available space minus the handle width on both axes.
                    // For a 256 px square and a 56 px handle it is 200×200, which keeps the
                    // handle's centre 28 px inside each edge.
                    size = GeometrySize(
                        maxWidth.value * density - dotSize,
                        maxHeight.value * density - dotSize
                    )
                    // Normalised from the target offsetPx rather than the animated position, so
                    // values during a glide already equal the destination; y is still screen-down
                    // here and is negated in the collector.
                    val x = (offsetPx.x / size.width * 2f).coerceIn(-0.99f, 0.99f)
                    val y = (offsetPx.y / size.height * 2f).coerceIn(-0.99f, 0.99f)
                    flow.tryEmit(Offset(x, y))
                },
        ) {
            handle()
        }
    }
}

/**
 * Draws a 1 dp vertical and a 1 dp horizontal line that cross at the centre. Each fades from
 * transparent at its ends to half-transparent grey in the middle, and the caller's modifier
 * follows fillMaxSize.
 */
@Composable
fun JoyStickLines2D(modifier: Modifier = Modifier) {
    Box(Modifier
        .fillMaxSize()
        .then(modifier)) {
        Box(
            Modifier
                .width(1.dp)
                .fillMaxHeight()
                .align(Alignment.Center)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0x80808080),
                            Color.Transparent
                        )
                    )
                )
        )
        Box(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .align(Alignment.Center)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0x80808080),
                            Color.Transparent
                        )
                    )
                )
        )
    }
}

/**
 * Fills its parent with a faint translucent circle outlined in 1 dp white, and draws content on
 * top inside the same Box.
 */
@Composable
fun JoystickBackground(content: @Composable BoxScope.() -> Unit = {}) {
    Box(
        Modifier
            .background(
                color = Color(0x20202020),
                shape = CircleShape
            )
            .border(1.dp, Color.White, CircleShape)
            .fillMaxSize()
    ) {
        content()
    }
}

/**
 * Draws a grey icon at half alpha, sized Size.S with Margin.M padding; the caller's modifier comes
 * last in the chain.
 */
@Composable
internal fun JoystickBackgroundIcon(
    modifier: Modifier = Modifier,
    vector: ImageVector
) {
    Icon(
        vector,
        null,
        Modifier
            .size(Size.S)
            .padding(Margin.M)
            .then(modifier),
        Color.Gray.copy(alpha = 0.5f)
    )
}

/**
 * Draws a translucent grey ring of Margin.S around a white circle with a grey border, plus a dark
 * grey Size.T icon centred on it when vector is given. The caller's modifier is chained after the
 * padding, so any size it sets applies inside the ring.
 */
@Composable
fun JoystickHandle(modifier: Modifier = Modifier, vector: ImageVector? = null) {
    Box(
        Modifier
            .background(
                color = Color(0x20808080),
                shape = CircleShape
            )
            .padding(Margin.S)
            .then(modifier)
    ) {
        Box(
            Modifier
                .background(
                    color = Color.White,
                    shape = CircleShape
                )
                .border(1.dp, Color(0x80808080), CircleShape)
                .fillMaxSize()
        ) {
            if (vector != null) {
                Icon(
                    vector,
                    null,
                    Modifier
                        .size(Size.T)
                        .align(Alignment.Center),
                    Color.DarkGray
                )
            }
        }
    }
}

/**
 * Rounds each coordinate to the nearest whole pixel, because Modifier.offset takes an IntOffset.
 */
private fun Offset.toInt() = IntOffset(x.roundToInt(), y.roundToInt())


/**
 * Renders Cursor at Size.H with an empty background and logs each onAction and onEnd call through
 * Timber.
 */
@Composable
private fun PreviewCursor() {
    Cursor(
        modifier = Modifier.size(Size.H), background = {
        }, onAction = { zoom, speed ->
            Timber.d("onAction: $zoom, $speed")
        }, onEnd = {
            Timber.d("onFinish")
        },
    )
}

/**
 * Preview demo
 */
@Composable
fun PreviewJoyStick() {
    // Shows a square 2D joystick that logs every callback, a tall narrow 2D joystick with no
    // callbacks, and a 1D joystick that logs its y value.
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.M)
    ) {
        // initial (0.5, 0.5) is passed here, but with centerMagnit = true that start position is
        // not applied, so the handle starts at the centre.
        JoyStick2D(
            modifier = Modifier.size(256.dp),
            handle = {
            },
            background = {
            },
            onDown = {
                Timber.d("onDown")
            },
            onUp = {
                Timber.d("onUp")
            },
            onDrag = { x, y ->
                Timber.d("on move decart: $x, $y")
            },
            initial = Offset(0.5f, 0.5f),
            centerMagnit = true,
        )
        JoyStick2D(
            modifier = Modifier
                .height(256.dp)
                .width(64.dp),
            handle = {
            },
            background = {
            },
            centerMagnit = true,
        )
        JoyStick1D(
            onChange = { y ->
                Timber.d("on move decart: $y")
            },
        )
    }
}

@Composable
@Preview
private fun PreviewJoyStick1D() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.M)
    ) {
        // Shows five 1D sticks side by side, each with a different start position.
        repeat(5) { idx ->
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // For idx 0 to 4 this gives -1, -0.6, -0.2, 0.2 and 0.6, so the top end 1 is never
                // used.
                val v = (idx / 5f) * 2 - 1
                // centerMagnit = false makes each initial value take effect and keeps the handle
                // where it is released.
                JoyStick1D(
                    icon = Iconz.ZoomIn,
                    onUp = {
                        Timber.d("zoom stop")
                    },
                    centerMagnit = false,
                    initial = v
                )
                // Labels each stick with its start value.
                Text(text = "$v", color = Color.White)
            }
        }
    }
}
