/*
 * Draws a horizontal control with an icon button at each end and caller content centred between
 * them, on a circle-shaped background in the theme's secondary container colour. Both buttons send
 * their clicks to one callback with a direction, -1 for the left button and 1 for the right.
 * ButtonsRegulatorButton draws each end button and dims its icon when disabled, and
 * timelineButtonBackground supplies the background modifier.
 */
package com.pelrafen.utils.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import com.pelrafen.utils.ui.theme.Size

@Composable
fun ButtonsRegulator(
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector = Icons.Default.Android,
    trailingIcon: ImageVector = Icons.Default.Android,
    onIconClick: (Int) -> Unit = {},
    withLeftIcon: Boolean = true,
    withRightIcon: Boolean = true,
    enabled: Boolean = true,
    size: Dp = Size.ms,
    content: @Composable BoxScope.() -> Unit
) {
    // Remembered so the same pair of focus requesters survives recomposition; one is attached to
    // each end button.
    val (leftIcon, rightIcon) = remember { FocusRequester.createRefs() }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The width is three button sizes, so with size 40.dp the row is 120.dp wide and the
            // content gets the 40.dp slot between the two buttons.
            Box(modifier = Modifier
                .width(size * 3)
                .timelineButtonBackground(),
                contentAlignment = Alignment.TopStart) {
                // The left button reports -1, the right one reports 1
                if (withLeftIcon) ButtonsRegulatorButton(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .focusRequester(leftIcon),
                    icon = leadingIcon,
                    onClick = remember(onIconClick) { { onIconClick(-1) } },
                    size = size,
                    enabled = enabled
                )
                // The content is centred, one button size tall and drawn at 0.66 alpha.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .height(size)
                        .alpha(0.66f),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
                // The right button is always composed, and withRightIcon false only disables it,
                // so its slot stays filled; its click lambda is rebuilt only when onIconClick
                // changes.
                ButtonsRegulatorButton(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .focusRequester(rightIcon),
                    icon = trailingIcon,
                    onClick = remember(onIconClick) { { onIconClick(1) } },
                    enabled = enabled && withRightIcon,
                    size = size
                )
            }
        }
}

/**
 * The fixed size comes first in the modifier chain, ahead of the caller's alignment and focus
 * modifiers.
 */
@Composable
fun ButtonsRegulatorButton(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    onClick: () -> Unit,
    size: Dp = Size.ms,
    enabled: Boolean = true
) = IconButton(
    modifier = Modifier.size(size).then(modifier),
    onClick = onClick,
    enabled = enabled
) {
    // A disabled button draws its icon at 0.38 alpha instead of 1, and the icon has no content
    // description.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.alpha(if (enabled) 1f else 0.38f)
    )
}

/**
 * composed lets the modifier read MaterialTheme.colorScheme, so the colour comes from the current
 * theme.
 */
@SuppressLint("SuspiciousModifierThen")
fun Modifier.timelineButtonBackground(): Modifier = composed {
    then(Modifier.background(color = MaterialTheme.colorScheme.secondaryContainer, shape = CircleShape))
}
