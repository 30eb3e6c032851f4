/*
 * Draws the toolbar title as the anchor of an exposed dropdown menu and attaches the menu of
 * camera containers beneath it. The instance is built with all its state first and then invoked
 * with the ExposedDropdownMenuBoxScope, which supplies menuAnchor and ExposedDropdownMenu. The
 * anchor row shows the title, an optional subtitle for the current group and an optional arrow.
 * The expanded MutableState is shared: it is read here to show the menu and set to false on
 * dismiss, and ToolbarTitleMenuItemsLambda also sets it to false when an item is clicked.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.CamerasContainer
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * useDropDown and isExpandable are independent: isExpandable only decides whether the arrow icon
 * is drawn, while useDropDown gates whether the menu can appear, so the arrow may show while the
 * menu stays closed.
 */
internal class ToolbarTitleDropdownLambda(
    private val useDropDown: Boolean,
    private val isExpandable: Boolean,
    private val title: String,
    private val currentGroup: CamerasContainer?,
    private val expanded: MutableState<Boolean>,
    private val cameraContainers: List<CamerasContainer>,
    private val onGroupChosen: (CamerasContainer) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: ExposedDropdownMenuBoxScope,
    ) = with(scope) {
        // menuAnchor marks this row as the element the ExposedDropdownMenu is positioned against.
        Row(
            modifier = Modifier.menuAnchor(),
            horizontalArrangement = Arrangement.spacedBy(Margin.l),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = title, maxLines = 1, style = MaterialTheme.typography.titleLarge)
                // With no current group only the title line is drawn, so the column holds one line
                // instead of two.
                if (currentGroup != null) {
                    // A container with an empty id is labelled with the localized all-cameras
                    // string instead of its name; for example, id "" shows R.string.all_cameras,
                    // while any non-empty id shows currentGroup.name.
                    val titleGroup =
                        if (currentGroup.id().isEmpty()) stringResource(R.string.all_cameras) else currentGroup.name
                    Text(text = titleGroup, style = MaterialTheme.typography.bodySmall)
                }
            }
            if (isExpandable) {
                Icon(
                    imageVector = Iconz.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier
                        .size(Size.s)
                        .align(Alignment.CenterVertically)
                )
            }
        }

        // The menu is visible only when expanded is true and useDropDown is true, so setting
        // expanded alone does nothing while useDropDown is false; a dismiss request clears
        // expanded.
        ExposedDropdownMenu(
            expanded = expanded.value && useDropDown,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .fillMaxWidth()
                .padding(Margin.m)
        ) {
            // The item list gets the same expanded state so that a click can close this menu, and
            // it is invoked with the menu's own column scope.
            ToolbarTitleMenuItemsLambda(
                cameraContainers = cameraContainers,
                currentGroup = currentGroup,
                onGroupChosen = onGroupChosen,
                expanded
            )(this)
        }
    }
}
