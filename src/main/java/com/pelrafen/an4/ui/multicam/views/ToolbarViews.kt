/*
 * Builds the multicam toolbar. It has a title for switching between camera containers and a row of
 * search, sort and overflow actions. ToolbarTitle keeps one visibility flag. That flag opens
 * either an exposed dropdown or, for seven or more containers or TV mode, a Dialog1 list, and the
 * choice is reported through onGroupChosen. ToolbarActions reads MulticamState and sends user
 * actions to MulticamModel. It shows only a SearchView while search is active; otherwise it shows
 * menus whose dialogs are toggled by local remembered flags.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.AccountTree
import androidx.compose.material.icons.rounded.AspectRatio
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.multicam.MulticamState
import com.pelrafen.an4.ui.multicam.sort.SortDialogView
import com.pelrafen.an4.ui.utils.PlayMethodChooser
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.CamerasContainer
import com.pelrafen.model.Group
import com.pelrafen.model.Layout
import com.pelrafen.model.Sorting
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.SearchView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun ToolbarTitle(
    title: String,
    cameraContainers: List<CamerasContainer>,
    container: CamerasContainer?,
    onGroupChosen: (CamerasContainer) -> Unit
) {
    // remember keeps the first tvMode value it reads, so a preference change takes effect only
    // after this composable leaves and re-enters composition.
    val tvMode = remember { App.component.prefs().tvMode }

    // With zero or one container there is nothing to switch to, so the icon is hidden and the menu
    // never opens; with size 1, every tap leaves isDropdownVisible false.
    val isAnchorAvailable = cameraContainers.size > 1
    // Long lists and TV mode show the groups in a dialog instead of a dropdown
    val isExpandAsDialog = cameraContainers.size >= 7 || tvMode
    val isExpandAsDropdown = !isExpandAsDialog

    // One flag serves both presentations; in dialog mode it opens the Dialog1 below instead of a
    // menu.
    var isDropdownVisible by remember { mutableStateOf(false) }

    // The clickable modifier and onExpandedChange both gate the flag on isAnchorAvailable, and
    // expanded repeats the check, so a single container can never expand.
    ExposedDropdownMenuBox(
        modifier = Modifier.clickable {
            isDropdownVisible = isAnchorAvailable
        },
        expanded = isDropdownVisible && isAnchorAvailable,
        onExpandedChange = {
            isDropdownVisible = isAnchorAvailable && it
        },
    ) {
        // menuAnchor makes this title-and-icon row the anchor that positions the dropdown.
        Row(
            modifier = Modifier.menuAnchor(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clamped to one ellipsized line so a long group name never wraps inside the toolbar.
            Text(
                modifier = Modifier.padding(start = Margin.spacing),
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.primary,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
                minLines = 1,
                maxLines = 1,
            )

            if (isAnchorAvailable) {
                Spacer(modifier = Modifier.width(Margin.spacingSmall))
                // The icon follows the kind of the current container via imageVector; a null
                // container gets the grid icon.
                Icon(
                    imageVector = container.imageVector(),
                    contentDescription = "More in ToolbarTitle",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        // In dialog mode no menu is composed, so setting the box's expanded state shows nothing
        // here and the Dialog1 below takes over.
        if (isExpandAsDropdown) {
            ExposedDropdownMenu(
                expanded = isDropdownVisible && isAnchorAvailable,
                onDismissRequest = { isDropdownVisible = false },
            ) {
                cameraContainers.forEach {
                    // Each item hides the menu first and then hands the chosen container to the
                    // caller; unlike the dialog list, the dropdown marks no item as current.
                    DropdownMenuItem(
                        text = {
                            Text(
                                modifier = Modifier.padding(Margin.spacing),
                                text = it.name,
                                color = MaterialTheme.colorScheme.primary,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Start,
                                minLines = 1,
                                maxLines = 1,
                            )
                        },
                        onClick = {
                            isDropdownVisible = false
                            onGroupChosen(it)
                        }
                    )
                }
            }
        }
    }
    // Kept outside the dropdown box; with 7 containers and tvMode off, isExpandAsDialog is true,
    // so a tap on the title shows this list.
    if (isDropdownVisible && isExpandAsDialog) {
        Dialog1(
            title = stringResource(id = R.string.groups),
            onDismiss = { isDropdownVisible = false }
        ) {
            cameraContainers.forEach {
                // When container is null, container?.id() is null, so an item is marked active
                // only if its own id() is also null.
                NavigateMenuItem(
                    action = {
                        isDropdownVisible = false
                        onGroupChosen(it)
                    },
                    title = it.name,
                    isEnable = true,
                    isActive = container?.id() == it.id()
                )
            }
        }
    }

}

/**
 * Which branch renders depends only on state.showSearch; the search item calls model.startSearch
 * and the SearchView's close calls model.finishSearch.
 */
@Composable
fun ToolbarActions(model: MulticamModel, state: MulticamState) {
    if (state.showSearch) {
        // Each text change goes straight to model.search; onSearch returns true for any submit and
        // does nothing else.
        SearchView(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Margin.spacing),
            text = state.search,
            autoFocus = true,
            onSearch = { true },
            onTextChange = { model.search(it) },
            onClose = { model.finishSearch() }
        )
    } else {
        // These flags are remembered inside the else branch, so while search is shown they leave
        // composition and come back as false.
        var isSortDialogVisible by remember { mutableStateOf(false) }
        var isOverflowDialogVisible by remember { mutableStateOf(false) }
        var isPlayMethodDialogVisible by remember { mutableStateOf(false) }

        MenuItem(
            modifier = Modifier.widthIn(max = Size.h),
            icon = Iconz.Search,
            labelRes = R.string.search,
            highlighted = false,
            onClick = { model.startSearch() }
        )
        OverflowMenuIcon(
            imageVector = Iconz.Sort,
            labelRes = R.string.sort,
        ) {
            // Controls the manual item below, which is disabled and highlighted while manual
            // sorting is already active.
            val isManualSorting = state.sorting == Sorting.Cameras.Manual

            // The orders by id, name and server; each sorts the list and closes the menu.
            listOf(R.string.sort_by_id to 2, R.string.sort_by_name to 0, R.string.sort_by_server to 1)
                .forEach { (label, id) ->
                    val sortBy = ToolbarActionsLambda(model, this, id)
                    // The ToolbarActionsLambda is built while the menu composes and is only
                    // invoked when the item is clicked.
                    MenuItem(labelRes = label, selectable = true, onClick = { sortBy.invoke() })
                }
            // Opens SortDialogView instead of sorting at once.
            MenuItem(
                labelRes = R.string.sort,
                icon = Iconz.Sort,
                selectable = true,
                onClick = { isSortDialogVisible = true }
            )
            // Switches sorting to Manual and then opens the one-item Dialog1 further down.
            MenuItem(
                labelRes = R.string.sort_manually,
                icon = Iconz.Sort,
                selectable = true,
                onClick = {
                    model.sortBy(Sorting.Cameras.Manual)
                    isOverflowDialogVisible = true
                },
                enabled = !isManualSorting,
                highlighted = isManualSorting
            )
        }
        OverflowMenuIcon(
            imageVector = Iconz.MoreVert,
            labelRes = R.string.more,
        ) {
            // The method reference passes resetScale directly as the click handler.
            MenuItem(
                labelRes = R.string.reset_camera_size,
                icon = Iconz.AspectRatio,
                selectable = true,
                onClick = model::resetScale
            )
            // The connect and disconnect items are always listed; neither checks state first.
            MenuItem(
                labelRes = R.string.connect_Layout,
                icon = Iconz.Monitor,
                selectable = true,
                onClick = { model.connectLayout() }
            )
            MenuItem(
                labelRes = R.string.disconnect_Layout,
                icon = Iconz.Monitor,
                selectable = true,
                onClick = { model.disconnectLayout() }
            )
            // The play-method entry appears only when state.showPlayMethod is set.
            if (state.showPlayMethod) {
                MenuItem(
                    labelRes = R.string.play_method_settings,
                    icon = Iconz.PlayArrow,
                    selectable = true,
                    onClick = { isPlayMethodDialogVisible = true }
                )
            }
        }

        if (isSortDialogVisible) {
            // Submitting only switches sorting to Manual and hides the dialog; dismissing just
            // hides it.
            SortDialogView(
                onSubmit = {
                    model.sortBy(Sorting.Cameras.Manual)
                    isSortDialogVisible = false
                },
                onDismiss = { isSortDialogVisible = false },
            )
        }

        if (isOverflowDialogVisible) {
            // Its single item only closes the dialog, and dismissing it does the same.
            Dialog1(
                onDismiss = { isOverflowDialogVisible = false }
            ) {
                MenuItem(
                    labelRes = R.string.sort_manually,
                    icon = Iconz.Sort,
                    selectable = true,
                    onClick = { isOverflowDialogVisible = false }
                )
            }
        }

        if (isPlayMethodDialogVisible) {
            // Gets the current method, keyframes and available options from state, sends a choice
            // to model.setPlayMethod, and its trailing lambda hides the chooser.
            PlayMethodChooser(
                state.playMethod,
                state.keyframes,
                state.playMethods,
                model::setPlayMethod,
            ) {
                isPlayMethodDialogVisible = false
            }
        }
    }
}

/**
 * Null, and any container that is neither a Group nor a Layout, falls through to the grid icon.
 */
internal fun CamerasContainer?.imageVector(): ImageVector =
    when (this) {
        is Group -> Iconz.AccountTree
        is Layout -> Iconz.Monitor
        else -> Iconz.GridView
    }
