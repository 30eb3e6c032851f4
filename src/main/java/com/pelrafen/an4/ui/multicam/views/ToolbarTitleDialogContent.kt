/*
 * Renders a camera-container picker as column content: a text filter, a two-way toggle between
 * groups and layouts, a scrollable list of matching containers, and dialog buttons. Filter text
 * and the selected tab live in remembered state, and each change recomposes the list, which
 * filters by tab, then by text, and then sorts. Clicking a row reports the container through
 * onGroupChosen, while the cancel and confirm buttons and a click on the current row collapse the
 * caller's shared expanded flag.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.multicam.ContainerType
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.model.Sorting
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.SwipeToggleView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * This implements a composable function of a ColumnScope, so an instance can be passed wherever
 * column content is expected.
 */
class ToolbarTitleDialogContent(
    private val cameraContainers: List<CamerasContainer>,
    private val currentGroup: CamerasContainer?,
    private val onGroupChosen: (CamerasContainer) -> Unit,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // Running inside the column scope makes Modifier.weight available to the list below, so
        // the list takes the space left over between the fixed-height controls and the buttons.
        with(scope) {
            // The filter starts empty, which matches every name, and it is remembered so it keeps
            // its text across recompositions.
            var filterText by remember { mutableStateOf("") }
            Card {
                TextField(
                    value = filterText,
                    onValueChange = { filterText = it },
                )
            }
            Spacer(modifier = Modifier.size(Margin.m))

            // The initial tab is chosen only on first composition: a current Layout opens the
            // layouts tab, and any other value, including null, opens groups. A later change to
            // currentGroup does not move the tab.
            var containerType by remember {
                mutableStateOf(
                    if (currentGroup is Layout) ContainerType.LAYOUT else ContainerType.GROUP
                )
            }
            val containerTypeNames = mapOf(
                ContainerType.GROUP to stringResource(R.string.groups),
                ContainerType.LAYOUT to stringResource(R.string.layouts),
            )
            // The requester is attached to the list below, so switching tabs moves focus from the
            // text field to the list.
            val focusRequester = remember { FocusRequester() }
            SwipeToggleView(
                modifier = Modifier
                    .height(Size.ms),
                current = containerType,
                values = ContainerType.entries,
                onValueChange = remember {
                    { type: ContainerType ->
                        containerType = type
                        // The callback is remembered once, so the toggle always gets the same
                        // lambda instance.
                        focusRequester.requestFocus()
                    }
                },
                content = { s -> Text(text = containerTypeNames[s] ?: s.toString()) },
            )
            Spacer(modifier = Modifier.size(Margin.m))
            LazyColumn(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(Margin.s),
                content = {
                    // Containers with an empty id are shown on both tabs
                    val currentTabItems = cameraContainers
                        .filter {
                            // The when covers both ContainerType values with no else branch, so
                            // adding a new type requires a new branch here.
                            when (containerType) {
                                ContainerType.GROUP -> it.id().isEmpty() || it is Group
                                ContainerType.LAYOUT -> it.id().isEmpty() || it is Layout
                            }
                        }
                    val containers: List<CamerasContainer> = currentTabItems
                        .filter {
                            (filterText.isEmpty() || it.name.contains(filterText, true))
                        }
                        .sortedWith { first, second -> Sorting.smartCompareNames(first.name, second.name) }
                        .sortedBy { it != currentGroup }
                    items(containers) { item ->
                        val backgroundColor =
                            if (item == currentGroup)
                                // The current row gets a light primary tint, so it stands out
                                // while every other row keeps a transparent background.
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)
                            else
                                Color.Transparent
                        Row(
                            modifier = Modifier
                                .background(color = backgroundColor)
                                .defaultMinSize(minHeight = Size.ms)
                                .fillMaxWidth()
                                .padding(
                                    vertical = Margin.s,
                                    horizontal = Margin.m,
                                )
                                .clickable {
                                    // Only a click on the already current container collapses the
                                    // picker here. A click on any other row leaves expanded
                                    // unchanged in this code.
                                    if (currentGroup == item) {
                                        expanded.value = false
                                    }
                                    // The chosen container is reported for every click, including
                                    // a click on the current one.
                                    onGroupChosen(item)
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Long names are cut to one line with an ellipsis. The current
                            // container is also drawn bold in the primary colour.
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = item.name,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                fontWeight = if (item == currentGroup) FontWeight.Bold else FontWeight.Normal,
                                color = if (item == currentGroup) MaterialTheme.colorScheme.primary else LocalContentColor.current
                            )
                        }
                    }
                },
            )
            // Both buttons only collapse the picker. A selection is made solely by clicking a row,
            // so confirm does not report the filtered or highlighted item.
            DialogButtons(
                onCancel = { expanded.value = false },
                onConfirm = {
                    expanded.value = false
                },
            )
        }
    }
}
