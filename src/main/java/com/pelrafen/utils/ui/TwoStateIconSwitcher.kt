/*
 * Draws a pill-shaped two-position switch: two icon slots side by side, each switcherSize wide,
 * with a primary-colored circular thumb under the slot of the current value. The value changes by
 * a tap, through toggleable, or by dragging the thumb, through the AnchoredDraggableState built by
 * rememberSwipeableStateFor. In both paths the caller owns the value. The switch only reports the
 * new value through onCheckedChange, then snaps the thumb to whatever `checked` it gets next.
 * After a tap, both tapping and dragging stay disabled for 180 ms.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.snap
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.snapTo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.Voicemail
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Side length of each icon slot and of the thumb, and the distance between the two drag anchors;
 * the switch is this tall and twice this wide.
 */
val switcherSize = Size.ms

/**
 * Binds one Boolean to a Checkbox, a Switch and four switchers, so all of them move together. The
 * first and last switchers invert both the value and the callback, which puts the thumb on the
 * opposite slot. The last two switchers are disabled.
 */
@Preview
@Composable
fun PreviewSwitcher() {
    val checked = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(Margin.spacing),
        verticalArrangement = Arrangement.spacedBy(space = Margin.l),
        horizontalAlignment = Alignment.Start,
    ) {
        Checkbox(
            checked = checked.value,
            onCheckedChange = { checked.value = it }
        )
        Switch(
            checked = checked.value,
            onCheckedChange = { checked.value = it }
        )
        TwoStateIconSwitcher(
            checked = !checked.value,
            onCheckedChange = { checked.value = !it },
            checkedIcon = Icons.Filled.Voicemail,
            uncheckedIcon = Icons.Filled.Videocam,
        )
        TwoStateIconSwitcher(
            checked = checked.value,
            onCheckedChange = { checked.value = it },
            checkedIcon = Icons.Filled.Voicemail,
            uncheckedIcon = Icons.Filled.Videocam,
        )
        TwoStateIconSwitcher(
            checked = checked.value,
            onCheckedChange = { checked.value = it },
            checkedIcon = Icons.Filled.Voicemail,
            uncheckedIcon = Icons.Filled.Videocam,
            enabled = false,
        )
        TwoStateIconSwitcher(
            checked = !checked.value,
            onCheckedChange = { checked.value = !it },
            checkedIcon = Icons.Filled.Voicemail,
            uncheckedIcon = Icons.Filled.Videocam,
            enabled = false,
        )
    }
}

/**
 * Stateless: `checked` decides which slot is highlighted and where the thumb rests, with true on
 * the left under checkedIcon and false on the right under uncheckedIcon. When disabled, the icon
 * in the current value's slot is replaced by disabledIcon at 30% opacity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoStateIconSwitcher(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checkedIcon: ImageVector = Icons.Filled.Add,
    uncheckedIcon: ImageVector = Icons.Filled.Remove,
    disabledIcon: ImageVector = Icons.Filled.Lock,
    enabled: Boolean = true,
) {

    // Pixels per dp, used to turn the drag offset, which the state holds in pixels, back into dp
    // for the thumb.
    val density = LocalDensity.current.density
    // Set when a tap toggles the value; keeps the switch disabled until it is reset
    val updateFromCheckbox = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Each time the flag becomes true, a coroutine waits 180 ms and clears it, which enables input
    // again. Clearing the flag restarts this effect, but nothing is launched then.
    LaunchedEffect(updateFromCheckbox.value) {
        if (updateFromCheckbox.value) {
            coroutineScope.launch {
                delay(timeMillis = 180)
                updateFromCheckbox.value = false
            }
        }
    }
    // When `checked` changes after a tap, this state snaps the thumb to the matching anchor.
    val swipeableState = rememberSwipeableStateFor(checked, onCheckedChange)
    val shape = CircleShape
    // Clipped to a circle shape so the slots form a pill. No width is set, so the Row of two slots
    // makes it 2 × switcherSize wide. The caller's modifier is chained after the clip, the height
    // and the input modifiers.
    Box(
        modifier = Modifier
            .shadow(elevation = 0.dp, shape = shape, clip = true)
            .timelineButtonBackground()
            .height(switcherSize)
            .toggleable(
                value = checked,
                enabled = enabled && !updateFromCheckbox.value,
                role = Role.Switch,
                onValueChange = {
                    updateFromCheckbox.value = true
                    onCheckedChange(it)
                }
            )
            .anchoredDraggable(
                state = swipeableState,
                orientation = Orientation.Horizontal,
                enabled = enabled && !updateFromCheckbox.value,
            )
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // Thumb: one slot-sized box moved right by the drag offset, which is 0 px for true and
        // switcherSize in px for false, e.g. 80 px at density 2 gives 40 dp.
        Box(
            modifier = Modifier
                .size(switcherSize)
                .offset(x = (swipeableState.offset / density).dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Because the padding comes before Surface draws its shape, the circle is inset by
            // Margin.t inside its slot.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .shadow(elevation = 0.dp)
                    .padding(Margin.t),
                shape = shape,
                color = MaterialTheme.colorScheme.primary,
                content = {}
            )
        }
        // Icon slots drawn above the thumb, with the left slot for true and the right slot for
        // false, matching the anchors.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .size(switcherSize),
                contentAlignment = Alignment.Center,
            ) {
                // The slot under the thumb gets inverseOnSurface and the other slot gets
                // onSurfaceVariant; the color animates when checked flips.
                val color by animateColorAsState(
                    targetValue =
                    if (checked) {
                        MaterialTheme.colorScheme.inverseOnSurface
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                )
                // Only a disabled switch resting on this slot swaps in disabledIcon, at Size.tx
                // and 30% alpha; every other case shows the slot's own icon.
                if (!enabled && checked) {
                    Icon(
                        imageVector = disabledIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(0.3f)
                            .size(Size.tx),
                        tint = color,
                    )
                } else {
                    Icon(
                        imageVector = checkedIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(Size.t),
                        tint = color,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .size(switcherSize),
                contentAlignment = Alignment.Center,
            ) {
                // Mirror of the left slot with the condition inverted, for the false value.
                val color by animateColorAsState(
                    targetValue =
                    if (!checked) {
                        MaterialTheme.colorScheme.inverseOnSurface
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                )
                if (!enabled && !checked) {
                    Icon(
                        imageVector = disabledIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .alpha(0.3f)
                            .size(Size.tx),
                        tint = color,
                    )
                } else {
                    Icon(
                        imageVector = uncheckedIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(Size.t),
                        tint = color,
                    )
                }
            }
        }
    }
}

/**
 * Positional threshold: given the distance between the anchors, a drag must pass half of it to
 * settle on the other value. With anchors 80 px apart, a release past 40 px switches.
 */
private fun half(value: Float) = value * 0.5f

/**
 * Builds the drag state and ties it to the caller-owned value, with true resting at 0 px and false
 * at switcherSize in px. Thumb moves jump instead of animating, because snapTo and a snap spec are
 * used. A fling faster than Size.lx (converted to px) per second moves to the next anchor even
 * before the halfway point.
 */
@ExperimentalMaterial3Api
@Composable
fun rememberSwipeableStateFor(
    checked: Boolean,
    onValueChange: (Boolean) -> Unit,
): AnchoredDraggableState<Boolean> {
    val density = LocalDensity.current
    val anchors = DraggableAnchors<Boolean> {
        true at 0f
        false at with(density) { switcherSize.toPx() }
    }
    // initialValue applies only when the state is created, so later changes of `checked` arrive
    // through the LaunchedEffect below.
    val anchoredDraggableState = remember(anchors) {
        AnchoredDraggableState(
            initialValue = checked,
            anchors = anchors,
            positionalThreshold = ::half,
            velocityThreshold = { with(density) { Size.lx.toPx() } },
            snapAnimationSpec = snap(),
            decayAnimationSpec = exponentialDecay()
        )
    }
    // Flipped after a drag changed the value, so the state is snapped to `checked` again
    val updateFromDrag = remember { mutableStateOf(false) }
    // Moves the thumb to `checked` whenever the caller's value changes, and again after every drag
    // through the flipped flag. A value the caller does not take therefore snaps back.
    LaunchedEffect(checked, updateFromDrag.value) {
        anchoredDraggableState.snapTo(checked)
    }
    // Runs each time the state settles on a new anchor. It reports the value only if it differs
    // from `checked`, which skips the changes made by snapTo(checked) itself. Toggling the flag,
    // instead of setting it, gives every drag a new key for the effect above.
    DisposableEffect(key1 = anchoredDraggableState.currentValue) {
        if (checked != anchoredDraggableState.currentValue) {
            onValueChange(anchoredDraggableState.currentValue)
            updateFromDrag.value = !updateFromDrag.value
        }
        onDispose {
        }
    }
    return anchoredDraggableState
}
