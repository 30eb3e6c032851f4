package com.pelrafen.an4.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.Header
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.utils.ui.DragDropList
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.replace

internal class ServicesViewContent(
    private val items: List<NavTarget>,
    private val onItemMoved: (Int, Int) -> Unit,
    private val onDragEnd: (Int, Int) -> Unit,
    private val onEditMode: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, editMode: Boolean) {
        // In edit mode the rows can be dragged but not clicked. Outside it they navigate on click.
        if (editMode) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.dragndrop_hint),
                    style = MaterialTheme.typography.bodySmall,
                )
                DragDropList(
                    modifier = Modifier.height(Size.M * items.size),
                    items = items,
                    onItemMoved = onItemMoved,
                    onDragEnd = onDragEnd,
                    canDropAt = { from, to -> canDropAt(from, to, items) },
                    itemContent = { item -> NavItemRow(item = item, isDraggable = true) }
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Margin.S),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                items.forEach { item ->
                    NavItemRow(
                        item = item,
                        onClick = { navigateTo(item) },
                    )
                }
                // With no services, the button offers the only way to switch into edit mode from
                // here.
                if (items.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        EmptyView(
                            hint = stringResource(R.string.no_services_added),
                            content = {
                                TextButton(
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    onClick = { onEditMode(true) },
                                ) {
                                    Text(text = stringResource(id = R.string.edit_service_list))
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    private fun navigateTo(target: NavTarget) {
        // Nothing happens while App.backstack is null. Otherwise replace swaps the active entry
        // instead of pushing a new one.
        App.backstack?.replace(target)
    }

    // A visible header cannot be used as a drop target.
    private fun canDropAt(from: Int, to: Int, list: List<NavTarget>) =
        list.getOrNull(to) !is Header.Visible

}
