/*
 * Builds pill-shaped chip composables for Jetpack Compose with Material 3. Chip is the base: an
 * optional small caption sits above a circular Surface. The Surface holds a clickable row of
 * leading icon, single-line value text and trailing icon, all tinted from the background colour.
 * RemovableChip and SelectableChip only configure Chip. The first wires a remove icon to its
 * callback and passes its onClick as the long press; the second swaps the background and toggles
 * selection on long press. Icons come as lambdas evaluated on each composition.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HighlightOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/** Size of the icons inside a chip. */
private val SIZE_PANEL_ELEMENT = Size.T

/**
 * The modifier goes on the outer Column, so sizing or padding covers the caption and the pill
 * together. The row is always combinedClickable, even when both callbacks are null, so it keeps
 * its button role and ripple.
 */
@Composable
fun Chip(
    modifier: Modifier = Modifier,
    icon: () -> ImageVector? = { null },
    onClick: (() -> Unit)? = null,
    trailingIcon: () -> ImageVector? = { null },
    onTrailingClick: (() -> Unit)? = null,
    supportingText: String? = null,
    value: String,
    color: Color = MaterialTheme.colorScheme.primary,
    border: BorderStroke? = null,
    onLongClick: (() -> Unit)? = null,
) {
    // For a scheme colour such as primary this gives the matching on-colour, onPrimary; for a
    // colour outside the scheme, Compose falls back to the current content colour.
    val itemColor = contentColorFor(backgroundColor = color)
    Column(
        modifier = Modifier.then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The caption appears only when supportingText is non-null; an empty string still takes
        // its padding.
        supportingText?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = Margin.s, bottom = Margin.s),
                style = MaterialTheme
                    .typography
                    .bodySmall
                    .copy(fontSize = 9.sp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Surface(
            shape = CircleShape,
            color = color,
            shadowElevation = Margin.t,
            border = border
        ) {
            // The clickable comes before padding, so the padded area is part of the touch target.
            Row(
                modifier = Modifier
                    .combinedClickable(
                        onClick = { invokeAction(onClick) },
                        onLongClick = { invokeAction(onLongClick) },
                        role = Role.Button
                    )
                    .padding(vertical = Margin.s, horizontal = Margin.m),
                horizontalArrangement = Arrangement.spacedBy(Margin.s),
                verticalAlignment = Alignment.CenterVertically
            ) {
                icon()?.let {
                    Icon(
                        imageVector = it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(SIZE_PANEL_ELEMENT),
                        tint = itemColor
                    )
                }
                Text(
                    text = value,
                    color = itemColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
                // The icon's own clickable takes taps on it, so tapping it does not also fire the
                // row's onClick. It stays clickable when onTrailingClick is null.
                trailingIcon()?.let {
                    Icon(
                        imageVector = it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(SIZE_PANEL_ELEMENT)
                            .clickable(
                                onClick = { invokeAction(onTrailingClick) },
                                role = Role.Button
                            ),
                        tint = itemColor
                    )
                }
            }
        }
    }
}

@Composable
fun RemovableChip(
    value: String,
    supportingText: String? = null,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: (() -> Unit)? = null,
    onRemove: () -> Unit,
) {
    // The remember calls keep the same lambda instances across recompositions; onTrailingClick is
    // rebuilt only when onRemove changes.
    Chip(
        value = value,
        supportingText = supportingText,
        color = color,
        onLongClick = onClick,
        trailingIcon = remember { ::getRemoveIcon },
        onTrailingClick = remember(onRemove) { { onRemove() } },
    )
}

@Stable
private fun getRemoveIcon(): ImageVector = Icons.Default.HighlightOff

@Composable
fun SelectableChip(
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    value: String,
    color: Color = MaterialTheme.colorScheme.primary,
    selected: Boolean,
    onSelectedChange: ((Boolean) -> Unit)? = null,
    icon: () -> ImageVector? = { null },
    border: BorderStroke? = null,
) {
    // When selected is true with the default colour, the background is primary and the text
    // onPrimary. When false, the background is surface, so the content turns onSurface. The
    // long-press lambda is keyed on selected so it never toggles from a stale value.
    Chip(
        modifier = modifier,
        value = value,
        icon = icon,
        supportingText = supportingText,
        color = if (selected) {
            color
        } else {
            MaterialTheme.colorScheme.surface
        },
        border = border,
        onLongClick = remember(selected, onSelectedChange) {
            { invokeSelectionToggle(onSelectedChange, selected) }
        },
    )
}

@Stable
private fun invokeSelectionToggle(onSelectedChange: ((Boolean) -> Unit)?, selected: Boolean) {
    // The callback receives the negated state: selected false sends true. A null callback does
    // nothing.
    onSelectedChange?.invoke(!selected)
}

@Stable
private fun invokeAction(function: (() -> Unit)?) {
    // A null handler makes the gesture a no-op rather than failing.
    function?.invoke()
}
