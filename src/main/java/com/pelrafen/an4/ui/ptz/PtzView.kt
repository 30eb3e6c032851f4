/*
 * Builds the pan-tilt-zoom control overlay for one camera, drawn inside a parent Box, on top of a
 * PtzModel taken from the app component. PtzView observes the model's state LiveData and, from its
 * page, current action and error flag, shows a progress label, the animated content of the
 * selected page and a bottom page selector. Each page composable reads the same state and turns
 * stick, tap, button and dialog input into model calls such as joystick, zoom, pointMove, areaZoom
 * and the preset calls. Two remembered values, the point/area gesture mode and the dragged frame
 * rectangle, are shared between the page content and the full-area gesture layer beneath it. The
 * model must be initialized with the camera id first, and stopMoving is sent whenever a stick is
 * released or the view leaves composition.
 */
package com.pelrafen.an4.ui.ptz

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Bookmarks
import androidx.compose.material.icons.rounded.Camera
import androidx.compose.material.icons.rounded.CropFree
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.FilterTiltShift
import androidx.compose.material.icons.rounded.Gamepad
import androidx.compose.material.icons.rounded.Mouse
import androidx.compose.material.icons.rounded.OpenWith
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.TouchApp
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.ZoomIn
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.DeleteDialog
import com.pelrafen.an4.ui.utils.JoyStick1D
import com.pelrafen.an4.ui.utils.JoyStick2D
import com.pelrafen.an4.ui.utils.Cursor
import com.pelrafen.an4.ui.utils.draggables.DraggableFrame
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.api.common.TelemetryDimension
import com.pelrafen.utils.ui.DialogTextInput
import com.pelrafen.utils.ui.ProgressView
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import kotlin.math.roundToInt

@Composable
fun BoxScope.PtzView(
    cameraId: String,
    rect: Rect = Rect(0f, 0f, 0f, 0f),
) {
    // The ViewModel is keyed by camera id, so each camera id gets its own model instance within
    // the current ViewModelStoreOwner. The factory ignores modelClass and returns whatever
    // App.component.ptzModel() yields, cast to T.
    val model: PtzModel = viewModel(
        key = cameraId,
        factory = object : ViewModelProvider.Factory {
            // The cast to the generic T cannot be checked at runtime because of type erasure, so
            // the warning is suppressed.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                   return App.component.ptzModel() as T
            }
        }
    )
    // PtzState() is the value used until the LiveData emits, so the first frame shows the default
    // page and flags.
    val state by model.state.observeAsState(PtzState())

    // Keyed on the camera id, so init runs when this view enters composition or the camera
    // changes, not on every recomposition. On leaving, stopMoving is sent so the camera does not keep moving after the
    // controls disappear.
    DisposableEffect(cameraId) {
        model.init(cameraId)
        onDispose {
            model.stopMoving()
        }
    }

    // False means point mode, where taps on the background send a point move; true means area
    // mode, where a draggable frame is shown. It is not keyed on cameraId, so the mode survives a
    // camera change while this view stays composed.
    val workAreaFrameState = remember { mutableStateOf(false) }
    // Filled by the DraggableFrame through rectChangePublisher and starts as Rect.Zero until the
    // frame is first dragged.
    val rectState = remember { mutableStateOf(Rect.Zero) }

    // The gesture layer is emitted before the Column in the same BoxScope, so the controls are
    // drawn over it. It is positioned by the rect parameter, not by rectState.
    if (state.page == PtzPage.Gestures) {
        GesturesBackgroundView(
            gesturesAreaState = workAreaFrameState.value,
            trackRect = rect,
            scrollPoint = { xp, yp ->
                model.pointMove(xp, yp)
            },
            rectChangePublisher = { rectState.value = it }
        )
    }

    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the listed actions produce a label; for any other action the text is empty and no
        // ProgressView is shown.
        if (state.currentAction != null) {
            val text = when (state.currentAction) {
                PtzAction.INIT -> stringResource(id = R.string.ptz_session_request)
                PtzAction.MOVE_AUTO -> stringResource(id = R.string.ptz_move_auto)
                PtzAction.MOVE_POINT -> stringResource(id = R.string.ptz_move_point)
                PtzAction.ZOOM_AREA -> stringResource(id = R.string.ptz_zoom_area)
                PtzAction.PRESET_LOAD -> stringResource(id = R.string.ptz_preset_load)
                PtzAction.PRESET_GO -> stringResource(id = R.string.ptz_preset_go)
                PtzAction.PRESET_ADD -> stringResource(id = R.string.ptz_preset_add)
                PtzAction.PRESET_DEL -> stringResource(id = R.string.ptz_preset_del)
                else -> ""
            }
            if (text.isNotEmpty()) {
                ProgressView(
                    modifier = Modifier.padding(bottom = Margin.spacing),
                    text = text
                )
            }
        }
        // While the session request has failed, the page content and the selector are replaced by
        // an error message and a button that calls init again with the same camera id.
        if (state.sessionRequestingError) {
            Text(
                modifier = Modifier
                    .padding(bottom = Margin.spacing),
                color = MaterialTheme.colorScheme.error,
                text = stringResource(R.string.ptz_session_request_error)
            )
            Button(onClick = {
                model.init(cameraId)
            }) {
                Text(text = stringResource(id = R.string.an4_logout))
            }
        } else {
            // AnimatedContent cross-fades whenever state.page changes. The lambda gets the page it
            // is drawing, so during the fade the outgoing and incoming pages are each rendered
            // with their own value.
            AnimatedContent(
                targetState = state.page,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                }) { page ->
                with(PtzViewPageContent(state, model, workAreaFrameState, rectState)) { invoke(page) }
            }
            // The selector holds no selection of its own: a tap asks the model to change page, and
            // the highlight only moves once the model emits the new page in its state.
            PtzPageSelector(state = state, page = state.page) {
                model.page(it)
            }
        }
    }
}

/**
 * The caller's modifier is applied after the width limit and the faded circle background through
 * then. A null page leaves every item unselected.
 */
@Composable
private fun PtzPageSelector(
    modifier: Modifier = Modifier,
    state: PtzState,
    page: PtzPage?,
    onNewSelect: (page: PtzPage) -> Unit
) {
    NavigationBar(
        modifier = Modifier
            .widthIn(max = Size.h3)
            .transparentCircleBackground()
            .then(modifier),
        containerColor = Color.Transparent,
    ) {
        PageNavigationItem(
            icon = Iconz.Gamepad,
            label = R.string.ptz_joystick,
            selected = page == PtzPage.Joystick,
            visible = true,
            onClick = { onNewSelect(PtzPage.Joystick) }
        )
        // The Axises tab appears only when at least one of the zoom, iris or focus axes is
        // available; the other three tabs are always shown.
        PageNavigationItem(
            icon = Iconz.Tune,
            label = R.string.ptz_axises,
            selected = page == PtzPage.Axises,
            visible = state.axisZoom || state.axisIris || state.axisFocus,
            onClick = { onNewSelect(PtzPage.Axises) }
        )
        PageNavigationItem(
            icon = Iconz.TouchApp,
            label = R.string.ptz_gestures,
            selected = page == PtzPage.Gestures,
            visible = true,
            onClick = { onNewSelect(PtzPage.Gestures) }
        )
        PageNavigationItem(
            icon = Iconz.Bookmarks,
            label = R.string.ptz_presets,
            selected = page == PtzPage.Presets,
            visible = true,
            onClick = { onNewSelect(PtzPage.Presets) }
        )
    }
}

/**
 * When visible is false nothing is emitted, so the item takes no slot in the row and the remaining
 * items share the width. Because visible defaults to false, callers must pass true to get an item.
 * label is a string resource id.
 */
@Composable
internal fun RowScope.PageNavigationItem(
    icon: ImageVector,
    label: Int,
    selected: Boolean = false,
    visible: Boolean = false,
    onClick: () -> Unit
) {
    if (visible) {
        NavigationBarItem(
            icon = { Icon(imageVector = icon, contentDescription = null) },
            label = { Text(stringResource(id = label), maxLines = 1) },
            selected = selected,
            onClick = onClick
        )
    }
}

/**
 * freeMode true shows the 2D stick, false shows the cursor control plus a speed slider. It is
 * remembered locally, so it goes back to true whenever this page leaves composition, for example
 * after switching pages.
 */
@Composable
internal fun PageJoystick(model: PtzModel) {
    val state by model.state.observeAsState(PtzState())
    val freeMode = remember {
        mutableStateOf(true)
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        val (layoutFree, button, layoutWheel, zoomSlider) = createRefs()
        // The mode button sits just left of the stick area with their bottom edges aligned.
        IconButton(
            modifier = Modifier
                .transparentCircleBackground()
                .constrainAs(button) {
                    bottom.linkTo(layoutFree.bottom)
                    end.linkTo(layoutFree.start)
                },
            onClick = {
                freeMode.value = freeMode.value.not()
            }) {
            // The icon shows the control currently in use: mouse for the free stick, gamepad for
            // the cursor.
            Icon(
                imageVector = if (freeMode.value) Iconz.Mouse else Iconz.Gamepad,
                contentDescription = null
            )
        }
        Box(
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(layoutFree) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                }
        ) {
            if (freeMode.value) {
                // Each drag sample passes the stick's x and y to model.joystick, and releasing the
                // stick sends stopMoving so the camera halts.
                JoyStick2D(
                    modifier = Modifier
                        .size(Size.h)
                        .transparentCircleBackground(),
                    background = {
                        Icon(
                            modifier = Modifier.align(Alignment.Center),
                            imageVector = Iconz.OpenWith,
                            contentDescription = null
                        )
                    },
                    handle = {
                        Box(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(Size.s)
                                .background(MaterialTheme.colorScheme.primary, CircleShape)
                        )
                    },
                    onUp = {
                        model.stopMoving()
                    },
                    onDrag = { x, y ->
                        model.joystick(x, y)
                    }
                )
            } else {
                // Arguments are positional: the content lambda draws the centre icon, the second
                // lambda forwards x and y to model.joystick as the 2D stick does, and the third
                // sends stopMoving.
                Cursor(
                    Modifier.size(Size.h),
                    {
                        Icon(
                            modifier = Modifier.align(Alignment.Center),
                            imageVector = Iconz.OpenWith,
                            contentDescription = null
                        )
                    },
                    { x, y ->
                        model.joystick(x, y)
                    },
                    {
                        model.stopMoving()
                    }
                )
            }
        }
        // The speed column appears only in cursor mode. It is attached 1 dp to the right of the
        // stick area and stretched from its top to its bottom.
        if (freeMode.value.not()) {
            Column(
                modifier = Modifier
                    .transparentCircleBackground()
                    .width(Size.s)
                    .height(Size.h)
                    .constrainAs(zoomSlider) {
                        top.linkTo(layoutFree.top)
                        start.linkTo(layoutFree.end, margin = 1.dp)
                        bottom.linkTo(layoutFree.bottom)
                    },
                verticalArrangement = Arrangement.spacedBy(Margin.s),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Iconz.Speed,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurface
                )
                // The slider value in -1..1 maps to speed 0..1: -1 gives 0, 0 gives 0.5, 1 gives
                // 1. centerMagnit is off so the slider stays where it was left.
                JoyStick1D(
                    modifier = Modifier
                        .width(Size.s)
                        .weight(1f),
                    onChange = {
                        model.cursorSpeed(it / 2 + 0.5f)
                    },
                    sampleInterval = 33L,
                    centerMagnit = false,
                    // the slider works in -1..1 while the cursor speed is kept in 0..1
                    initial = (state.cursorSpeed - 0.5f) * 2
                )
                // The label shows the stored speed as a whole percentage, for example 0.734 gives
                // 73.4, which rounds to 73%.
                Text(
                    text = "${(state.cursorSpeed * 100).roundToInt()}%",
                    modifier = Modifier
                        .padding(bottom = Margin.s),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    fontSize = Font.s,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * One vertical stick is shown per available axis. Each stick sends its value continuously through
 * onChange and sends stopMoving on release. Iris and focus also get an auto button above their
 * stick, but only when autoIris or autoFocus is set.
 */
@Composable
internal fun PageAxises(model: PtzModel) {
    val state by model.state.observeAsState(PtzState())
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.Top
    ) {
        // Each control is aligned to the bottom of the Row, so the sticks line up even when the
        // iris or focus columns are taller because of their auto buttons.
        if (state.axisZoom) {
            Box(
                modifier = Modifier.align(Alignment.Bottom)
            ) {
                JoyStick1D(
                    icon = Iconz.ZoomIn,
                    onUp = {
                        model.stopMoving()
                    },
                    onChange = {
                        model.zoom(it)
                    }
                )
            }
        }
        if (state.axisIris) {
            Column(
                modifier = Modifier.align(Alignment.Bottom),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (state.autoIris) {
                    // The button asks the model to take iris into automatic mode through the iris
                    // telemetry dimension; focus uses the same call below.
                    IconButton(
                        onClick = {
                            model.auto(TelemetryDimension.iris)
                        }
                    ) {
                        Icon(imageVector = Iconz.Camera, contentDescription = null)
                    }
                }
                JoyStick1D(
                    icon = Iconz.Camera,
                    onUp = {
                        model.stopMoving()
                    },
                    onChange = {
                        model.iris(it)
                    }
                )
            }
        }
        if (state.axisFocus) {
            Column(
                modifier = Modifier.align(Alignment.Bottom),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (state.autoFocus) {
                    IconButton(
                        onClick = {
                            model.auto(TelemetryDimension.focus)
                        }
                    ) {
                        Icon(imageVector = Iconz.FilterTiltShift, contentDescription = null)
                    }
                }
                JoyStick1D(
                    icon = Iconz.FilterTiltShift,
                    onUp = {
                        model.stopMoving()
                    },
                    onChange = {
                        model.focus(it)
                    }
                )
            }
        }
    }
}

/**
 * Covers trackRect, converted from pixels to dp. In area mode it hosts a draggable frame whose
 * rectangle is published upward. In point mode each tap sends the tap position as a fraction of
 * the area and plays a short expanding circle. The lint suppression is needed because the
 * BoxWithConstraints content never reads its constraints.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun GesturesBackgroundView(
    gesturesAreaState: Boolean,
    trackRect: Rect,
    scrollPoint: (xp: Float, yp: Float) -> Unit,
    rectChangePublisher: (Rect) -> Unit
) {
    // The raw density factor is used to turn the pixel rectangle and tap positions into dp through
    // toDp.
    val density = LocalDensity.current.density
    val hapticFeedback = LocalHapticFeedback.current
    Box(
        modifier = Modifier
            .offset(toDp(trackRect.left, density), toDp(trackRect.top, density))
            .size(toDp(trackRect.width, density), toDp(trackRect.height, density))
    ) {
        if (gesturesAreaState) {
            DraggableFrame(
                modifier = Modifier
                    .fillMaxSize(),
                onDragChanged = { rectChangePublisher(it) }
            )
        } else {
            // A tap sets animClickPlay to true. The colour then animates from primary at 0.8 alpha
            // toward secondary at 0.05 alpha, and the size grows from 0 to Size.h, both over 500
            // ms. When the colour animation finishes the flag is reset, and because height and
            // width switch straight to 0.dp when the flag is false, the circle vanishes at once
            // instead of shrinking back.
            val animSize = Size.h
            val clickAnimationColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.05f)
            var tapPoint by remember { mutableStateOf(Offset.Zero) }
            var animClickPlay by remember { mutableStateOf(false) }
            val alphaColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
            // The finished listener also runs after the colour returns to alphaColor; it then sets
            // a flag that is already false, which changes nothing.
            val colorAnimation by animateColorAsState(
                targetValue = if (animClickPlay) clickAnimationColor else alphaColor,
                animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing),
                finishedListener = {
                    animClickPlay = false
                }
            )
            val sizeAnimation by animateDpAsState(
                targetValue = if (animClickPlay) animSize else 0.dp,
                animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing)
            )
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onTap = {
                                tapPoint = it
                                animClickPlay = true
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                scrollPoint(it.x / size.width, it.y / size.height)
                            }
                        )
                    }
            ) {
                // This box is Size.h square and centred on the tap: its offset is the tap position
                // in dp minus half of Size.h on each axis. The circle inside grows from its
                // centre.
                Box(
                    modifier = Modifier
                        .offset(
                            x = toDp(tapPoint.x, density) - animSize / 2,
                            y = toDp(tapPoint.y, density) - animSize / 2,
                        )
                        .size(animSize)
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(colorAnimation, CircleShape)
                            .height(if (animClickPlay) sizeAnimation else 0.dp)
                            .width(if (animClickPlay) sizeAnimation else 0.dp)
                    )
                }
            }
        }
    }
}

/**
 * Pixels are divided by the density factor, for example 300 px at density 2.0 gives 150 dp.
 */
private fun toDp(px: Float, density: Float): Dp {
    return (px / density).dp
}

/**
 * The title names the current mode. In area mode a button sends trackRect to areaZoom. The
 * navigation bar switches between point and area mode through gesturesAreaStateSet, which writes
 * state owned by the caller, and it offers an auto-move item only when autoNavigation is set.
 */
@Composable
internal fun PageGestures(
    modifier: Modifier = Modifier,
    model: PtzModel,
    gesturesAreaState: Boolean,
    gesturesAreaStateSet: (Boolean) -> Unit,
    trackRect: Rect
) {
    val state by model.state.observeAsState(PtzState())
    Column(
        modifier = Modifier
            .widthIn(max = Size.h3)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = if (gesturesAreaState) R.string.ptz_zoom_area else R.string.ptz_zoom_point),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
        )
        if (gesturesAreaState) {
            Button(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                shape = MaterialTheme.shapes.medium,
                onClick = {
                    model.areaZoom(trackRect.left, trackRect.top, trackRect.width, trackRect.height)
                }) {
                Icon(
                    modifier = Modifier
                        .padding(2.dp),
                    imageVector = Iconz.ZoomIn,
                    contentDescription = null,
                    tint = Color.White
                )
                Text(
                    text = stringResource(id = R.string.ptz_move_auto)
                )
            }
        }
        NavigationBar(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            containerColor = Color.Transparent
        ) {

            // This item is always drawn as selected, and tapping it only calls moveAuto; it does
            // not change the gesture mode.
            PageNavigationItem(
                icon = Iconz.OpenWith,
                label = R.string.ptz_move_auto,
                selected = true,
                visible = state.autoNavigation,
                onClick = {
                    model.moveAuto()
                }
            )
            PageNavigationItem(
                icon = Iconz.TouchApp,
                label = R.string.ptz_zoom_point,
                selected = gesturesAreaState.not(),
                visible = true,
                onClick = {
                    gesturesAreaStateSet(false)
                }
            )
            PageNavigationItem(
                icon = Iconz.CropFree,
                label = R.string.ptz_zoom_area,
                selected = gesturesAreaState,
                visible = true,
                onClick = {
                    gesturesAreaStateSet(true)
                }
            )
        }
    }
}

/**
 * Every loaded preset gets a go button followed by its own delete button, and an add button always
 * comes last. Adding goes through a name dialog and deleting through a confirmation dialog, each
 * driven by its own remembered state.
 */
@Composable
internal fun PagePresets(modifier: Modifier = Modifier, model: PtzModel) {
    val state by model.state.observeAsState(PtzState())
    val nameDialogState = remember { mutableStateOf(false) }
    // -1 means no delete confirmation is pending; any other value is the id of the preset to
    // delete.
    val deleteIndexState = remember { mutableIntStateOf(-1) }
    FlowRow(
        modifier = modifier.padding(Margin.mx),
        mainAxisAlignment = MainAxisAlignment.End,
        mainAxisSpacing = Margin.l,
        crossAxisSpacing = Margin.m
    ) {
        // Go and delete both use the preset's id, the key of the loaded presets.
        state.presets.forEach { (index, name) ->
            Button(onClick = { model.goPreset(index) }) {
                Text(text = name, maxLines = 1)
            }
            IconButton(onClick = { deleteIndexState.intValue = index }) {
                Icon(imageVector = Iconz.Delete, contentDescription = null)
            }
        }
        // Opening the dialog only sets the flag; the preset is created only when a name is
        // submitted.
        IconButton(onClick = { nameDialogState.value = true }) {
            Icon(imageVector = Iconz.Add, contentDescription = null)
        }
    }
    // Submit passes the entered text to addPreset and closes the dialog; dismiss closes it without
    // calling the model.
    if (nameDialogState.value) {
        DialogTextInput(
            title = stringResource(id = R.string.ptz_preset_name),
            options = KeyboardOptions(keyboardType = KeyboardType.Text),
            onSubmit = {
                model.addPreset(it)
                nameDialogState.value = false
            },
            onDismiss = {
                nameDialogState.value = false
            })
    }
    // Submit passes the stored id to delPreset, while dismiss puts the state back to -1, which
    // removes the dialog.
    if (deleteIndexState.intValue != -1) {
        DeleteDialog(
            text = stringResource(id = R.string.confirm_delete_ptz_preset),
            onDismiss = { deleteIndexState.intValue = -1 },
            onSubmit = {
                model.delPreset(deleteIndexState.intValue)
            }
        )
    }
}

/**
 * composed is used because the colour scheme can only be read in a composable context. The default
 * radial gradient fades from the surface colour at the centre to transparent at the edge, and it
 * is clipped to a circle.
 */
private fun Modifier.transparentCircleBackground(): Modifier {
    return composed {
        background(
            brush = Brush.radialGradient(
                listOf(
                    MaterialTheme.colorScheme.surface,
                    Color.Transparent
                )
            ),
            shape = CircleShape
        )
    }
}
