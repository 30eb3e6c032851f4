/*
 * Compose building blocks for toolbar and overflow menus: a general MenuItem row, checkbox, radio
 * and step-regulator rows, and a dropdown wrapper. MenuCheckboxItem and MenuRegulatorItem call
 * MenuItem with selectable set to true and put their controls in its trailing content slot. The
 * string-resource MenuRadioItem resolves its text and hands off to the String overload.
 * OverflowMenu draws a thumb and, when enabled, a DropdownMenu whose dismissal reports false
 * through onCheckedChange. OverflowMenuIcon keeps the expanded state itself and gives its items an
 * OverflowMenuScope that can close the menu.
 */
package com.pelrafen.utils.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Row with an optional icon, label column and caller content. For text, a non-empty label wins
 * over labelRes, and labelRes 0 with an empty label means there is no label. Label and description
 * are drawn inline only when selectable is true; otherwise the label appears only in a popup after
 * a long press.
 */
@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    painter: Painter? = null,
    trailingIcon: ImageVector? = null,
    @StringRes labelRes: Int = 0,
    @StringRes descriptionRes: Int = 0,
    label: String = "",
    description: String = "",
    selectable: Boolean = false,
    highlighted: Boolean = false,
    contentColor: Color = Color.Unspecified,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
    onClick: () -> Unit = {},
) {
    // Example: selectable false with label "Save" gives false, so no inline text is drawn and the
    // icon uses Size.t.
    val labelAvailable = selectable && (labelRes != 0 || label.isNotEmpty())
    // The description is drawn inside the label column, so it shows only when labelAvailable is
    // also true.
    val descriptionAvailable = selectable && (descriptionRes != 0 || description.isNotEmpty())

    val backgroundColor = if (highlighted) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
    } else {
        Color.Unspecified
    }
    // A disabled item is drawn at half opacity, and its click and long click are turned off
    // through combinedClickable.
    val alpha = if (enabled) 1f else 0.5f
    // An explicit contentColor overrides the ambient content color for the main icon tint and both
    // texts; the trailing badge icon does not use it.
    val color = if (contentColor != Color.Unspecified) contentColor else LocalContentColor.current

    // Remembered per item: the long click sets it, and dismissing the popup clears it.
    var showPopup by remember { mutableStateOf(false) }
    val hapticFeedback = LocalHapticFeedback.current

    // The caller's modifier is chained after the built-in height, background, alpha and click
    // handling rather than leading the chain.
    Box(
        modifier = Modifier
            .height(Size.ms)
            .background(color = backgroundColor, shape = MaterialTheme.shapes.medium)
            .alpha(alpha = alpha)
            .combinedClickable(
                enabled = enabled,
                onLongClick = {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    // the label is shown in a popup only when it is not displayed inline
                    showPopup = !selectable && (labelRes != 0 || label.isNotEmpty())
                },
                onClick = onClick,
            )
            .then(modifier),
        contentAlignment = Alignment.CenterStart,
    ) {

        Row(
            modifier = Modifier
                .padding(horizontal = Margin.ms)
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.spacedBy(space = Margin.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The icon box is composed when any of the three icons is set, so a trailingIcon alone
            // gives a box holding only the badge.
            if (icon != null || painter != null || trailingIcon != null) {
                // Size.tx is used when the label is shown inline, Size.t otherwise.
                val iconSize = if (labelAvailable) Size.tx else Size.t

                Box(
                    modifier = Modifier.height(Size.ms),
                    contentAlignment = Alignment.Center,
                ) {
                    // icon takes precedence, so a painter passed together with icon is ignored.
                    if (icon != null) {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier
                                .size(iconSize)
                                .align(Alignment.Center),
                            tint = color,
                        )
                    } else if (painter != null) {
                        Icon(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .size(iconSize)
                                .align(Alignment.Center),
                            tint = color,
                        )
                    }

                    // The badge is a circular Surface of size Margin.mx anchored to the bottom-end
                    // corner over the main icon, with elevation Margin.t; its icon is not tinted
                    // with color.
                    if (trailingIcon != null) {
                        Surface(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .size(Margin.mx),
                            shape = CircleShape,
                            shadowElevation = Margin.t,
                        ) {
                            Icon(imageVector = trailingIcon, contentDescription = null)
                        }
                    }
                }
            }

            if (labelAvailable) {
                // weight(1f) gives the label column the width left after the icon and content, so
                // content ends up at the row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Both texts are single-line and cut with an ellipsis, so long labels never
                    // grow the fixed-height row.
                    Text(
                        text = label.ifEmpty { stringResource(id = labelRes) },
                        color = color,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )

                    if (descriptionAvailable) {
                        Text(
                            text = description.ifEmpty { stringResource(id = descriptionRes) },
                            modifier = Modifier.alpha(0.5f),
                            color = color,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }

            }

            // Caller content is always drawn after the label, whether or not the item is
            // selectable.
            content()

        }

        // The popup is placed Size.m below the item's top, converted to pixels with the current
        // density, and any dismiss request hides it again.
        if (showPopup) {
            with(LocalDensity.current) {
                Popup(
                    offset = IntOffset(x = 0, y = Size.m.toPx().toInt()),
                    onDismissRequest = { showPopup = false },
                ) {
                    Text(text = label.ifEmpty { stringResource(id = labelRes) })
                }
            }
        }

    }

}

/**
 * The checked state is owned by the caller. Tapping the row sends the negation of checked, and the
 * Checkbox sends its own new value through the same callback, so nothing changes until the caller
 * updates checked.
 */
@Composable
fun MenuCheckboxItem(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    @StringRes labelRes: Int = 0,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    MenuItem(
        modifier = Modifier.then(modifier),
        icon = icon,
        labelRes = labelRes,
        selectable = true,
        content = {
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
            )
        },
        onClick = { onCheckedChange(!checked) },
    )
}

/**
 * The selectable modifier only supplies radio-button semantics and the selected state; its own
 * click does nothing, and the following clickable handles the tap by calling onClick.
 */
@Composable
fun MenuRadioItem(
    modifier: Modifier = Modifier,
    label: String = "",
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = { /* do nothing */ },
            )
            .clickable(
                onClick = { onClick() },
            )
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {

        Row(
            modifier = Modifier.padding(vertical = Margin.s),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // A null onClick leaves the RadioButton non-interactive, so taps on it reach the
            // surrounding Box.
            RadioButton(
                selected = selected,
                onClick = null,
            )

            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = Margin.m),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Resolves labelRes to a string, then hands everything to the String overload.
 */
@Composable
fun MenuRadioItem(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int = 0,
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    MenuRadioItem(
        modifier = modifier,
        label = stringResource(id = labelRes),
        selected = selected,
        onClick = onClick,
    )
}

/**
 * Shows value between decrement and increment icons. onValueChange gets a step of -1 or +1 rather
 * than a new value, so the caller must apply it and pass the updated value back. Passing null for
 * either icon removes that button.
 */
@Composable
fun MenuRegulatorItem(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    @StringRes labelRes: Int,
    value: String,
    decrementIcon: ImageVector? = Icons.Default.Remove,
    incrementIcon: ImageVector? = Icons.Default.Add,
    onValueChange: (Int) -> Unit = {},
) {
    // createRefs returns a factory, and destructuring takes its first FocusRequester; remember
    // keeps the same instance across recompositions so requestFocus targets the attached field.
    val (focusRequester) = remember {
        FocusRequester.createRefs()
    }

    MenuItem(
        modifier = Modifier.then(modifier),
        icon = icon,
        labelRes = labelRes,
        selectable = true,
        content = {
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = Margin.s),
                contentAlignment = Alignment.Center,
            ) {

                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom,
                ) {

                    if (decrementIcon != null) {
                        Icon(
                            imageVector = decrementIcon,
                            contentDescription = null,
                            modifier = Modifier
                                .clickable { onValueChange(-1) }
                                .width(IntrinsicSize.Max),
                        )
                    }

                    // headlineLarge is applied only to the visible Text, not to the hidden field.
                    val style = MaterialTheme.typography.headlineLarge
                    Box(
                        contentAlignment = Alignment.Center,
                    ) {
                        // The field is fully transparent, read-only and ignores edits, and it
                        // serves only as a focus target. The visible value is drawn by the Text
                        // stacked on it in the same Box.
                        BasicTextField(
                            value = value,
                            modifier = Modifier
                                .wrapContentWidth()
                                .focusRequester(focusRequester = focusRequester)
                                .alpha(alpha = 0f),
                            onValueChange = {},
                            singleLine = true,
                            readOnly = true,
                        )

                        // IntrinsicSize.Max sizes the text to its widest intrinsic width, so the
                        // value is not wrapped.
                        Text(
                            text = value,
                            modifier = Modifier.width(IntrinsicSize.Max),
                            textAlign = TextAlign.Center,
                            style = style,
                        )
                    }

                    if (incrementIcon != null) {
                        Icon(
                            imageVector = incrementIcon,
                            contentDescription = null,
                            modifier = Modifier
                                .clickable { onValueChange(+1) }
                                .width(IntrinsicSize.Max),
                        )
                    }

                }

            }
        },
        onClick = { focusRequester.requestFocus() },
    )
}

/**
 * The open state belongs to the caller through expanded and onCheckedChange. contentThumb is
 * always drawn and is told whether the menu is enabled.
 */
@Composable
fun OverflowMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    contentThumb: @Composable (Boolean) -> Unit,
    contentExpanded: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = Modifier.then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {

        contentThumb(enabled)
        // When disabled, no DropdownMenu is composed at all, so expanded has no visible effect.
        if (enabled) {
            // An outside tap or back press reaches onDismissRequest, which reports false so the
            // caller can close the menu.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { onCheckedChange(false) },
                modifier = Modifier
                    .padding(
                        horizontal = Margin.m,
                        vertical = Margin.m,
                    ),
                content = { contentExpanded() },
            )
        }
    }
}

/**
 * Keeps the open state internally. labelRes is used only as the icon's content description, and 0
 * leaves it without one.
 */
@Composable
fun OverflowMenuIcon(
    imageVector: ImageVector,
    @StringRes labelRes: Int = 0,
    content: @Composable OverflowMenuScope.() -> Unit,
) {
    var expanded by remember {
        mutableStateOf(false)
    }
    OverflowMenu(
        expanded = expanded,
        onCheckedChange = { expanded = it },
        contentThumb = {
            Icon(
                imageVector = imageVector,
                contentDescription = if (labelRes != 0) stringResource(id = labelRes) else null,
                modifier = Modifier.clickable {
                    // Only the icon click opens the menu; closing comes from dismissal or from
                    // hideOverflowMenu.
                    expanded = true
                },
            )
        },
    ) {
        // A new scope object is built each time the menu content composes. hideOverflowMenu writes
        // the remembered expanded state, so an item can close the menu after it acts.
        val scope = object : OverflowMenuScope {
            override fun hideOverflowMenu() {
                expanded = false
            }
        }
        scope.content()
    }
}
