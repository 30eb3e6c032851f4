/*
 * Dropdown widgets for the dashboards, each opened from a different trigger: an icon button, a
 * chip, or a clickable surface. Each widget keeps its own remembered open/closed flag. The
 * trigger's click sets the flag true, and the menu's dismiss request (where one is passed here)
 * sets it false. The menu contents come from separate menu composables, which receive the items,
 * the index callback and, except for DropDownActions, the flag itself. DropDownList wraps plain
 * strings in ListItem and hands them to DropDownListHeaders.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Chip
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun DropDownActions(options: List<DropdownActionsItem>) {
    // The flag is created once per call site and survives recomposition; DropDownActionsMenu gets
    // the state object itself rather than its value, so it can read and change it.
    val showActionsMenu = remember { mutableStateOf(false) }

    IconButton(
        modifier = Modifier.size(Size.S), onClick = { showActionsMenu.value = true }
    ) { DropDownActionsMenu(showActionsMenu, options) }
}

@Composable
fun DropDownChip(
    title: String? = null,
    text: String? = "",
    items: List<String>,
    icon: ImageVector? = null,
    color: Color = MaterialTheme.colorScheme.primary,
    onClick: (index: Int) -> Unit,
) {
    val showMenu = remember { mutableStateOf(false) }

    // The icon lambdas return the given vectors rather than drawing them, and a null text becomes
    // an empty value.
    Chip(
        onClick = { showMenu.value = true },
        icon = { icon },
        trailingIcon = { Iconz.ArrowDropDown },
        supportingText = title,
        value = text.orEmpty(),
        color = color
    )

    // One scroll state feeds both the menu's scrolling and the scrollbar modifier, so the drawn
    // scrollbar follows the menu's actual scroll position.
    val scrollState = rememberScrollState()
    DropdownMenu(
        expanded = showMenu.value,
        modifier = Modifier.verticalScrollbar(scrollState),
        scrollState = scrollState,
        onDismissRequest = { showMenu.value = false },
    ) {
        // Passing the flag lets the chip menu react to a selection with the same state the chip
        // opens.
        DropDownChipMenu(items, onClick, state = showMenu)
    }
}

@Composable
fun DropDownList(
    title: String? = "",
    text: String? = "",
    items: List<String>,
    onClick: (index: Int) -> Unit,
) {
    // Each string becomes a ListItem in the same order, so the index passed to onClick matches the
    // position in the original list.
    val list = items.map { ListItem(it) }

    DropDownListHeaders(
        title,
        text,
        list,
        onClick
    )
}

@Composable
fun DropDownListHeaders(
    title: String? = "",
    text: String? = "",
    items: List<ListItem>,
    onClick: (index: Int) -> Unit,
) {
    val showHeadersMenu = remember { mutableStateOf(false) }

    val shape = MaterialTheme.shapes.small
    val background = MaterialTheme.colorScheme.background

    Surface(
        modifier = Modifier
            .clickable(items.isNotEmpty()) {
                showHeadersMenu.value = true
            },
        shape = shape,
        color = background,
        shadowElevation = 0.dp
    ) {

        // With a text the title becomes a small caption above it; without one the title takes the text's place
        val showTitle = if (text.isNullOrEmpty()) "" else title
        // For example, title "Speed" with text "" shows only "Speed" in large type, while title
        // "Speed" with text "10" shows a small "Speed" caption above "10".
        val showText = if (text.isNullOrEmpty()) title else text

        Column(
            modifier = Modifier
                .defaultMinSize(minWidth = Size.M)
                .padding(Margin.M),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Here showTitle is non-empty only when it equals title, so the caption below prints
            // title directly.
            if (!showTitle.isNullOrEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(bottom = Margin.S),
                    text = title.orEmpty(),
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 9.sp)
                )
            }
            // The label sits at the start and the arrow at the end of a full-width row, so the
            // arrow hugs the right edge even with short text.
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = showText.orEmpty(),
                    style = MaterialTheme.typography.bodyLarge
                )
                Icon(
                    Iconz.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier
                        .size(Size.T)
                        .align(Alignment.CenterEnd)
                )
            }
        }
    }

    // The menu is declared after the Surface and reads the same flag, so clicking the surface is
    // what makes it expand.
    Box {
        DropdownMenu(
            expanded = showHeadersMenu.value,
            onDismissRequest = {
                showHeadersMenu.value = false
            }
        ) {
            // DropDownListHeadersMenu returns a function, which is called here with the menu's own
            // column scope to emit the entries.
            DropDownListHeadersMenu(items, onClick, showHeadersMenu)(this)
        }
    }
}

@Preview
@Composable
private fun PreviewDropDownListChip() {
    DropDownChip(
        title = "Title",
        text = "text",
        items = listOf("1", "2", "3",),
        icon = Iconz.Timelapse,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewDropDownListFrame() {
    // An empty text makes the preview show "title" in the main text slot with no caption.
    DropDownListHeaders(
        title = "title",
        text = "",
        items = listOf(
            ListItem("1", "4", false),
            ListItem("2", "5", true),
            ListItem("3", "6", false),
        ),
        onClick = {}
    )
}
