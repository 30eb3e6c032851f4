/*
 * Renders a camera title that shows the given title above the name of the current search type, and
 * opens a dropdown listing the available search types. Whether the menu is open is kept in
 * remembered local state. Clicks on the box, the box's expand callback, dismissal and item
 * selection all update that state. Choosing an item closes the menu and passes that type to
 * onChosen, so the caller must supply the new searchType for the label to change.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.cameraEvents.EventTypeIcons
import com.pelrafen.an4.ui.cameraEvents.EventTypeNames
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.SearchType
import com.pelrafen.utils.ui.TextMarquee
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@ExperimentalMaterial3Api
@Composable
internal fun CameraTitleEvents(
    searchTypes: Set<SearchType>,
    title: String,
    searchType: SearchType,
    onChosen: (SearchType) -> Unit
) {
    // Kept across recompositions and starts collapsed.
    val isExpand = remember { mutableStateOf(false) }

    // Both lookups are indexed by search type and may return null. A type with no entry gets no
    // icon, or falls back to the generic events label.
    val icons = EventTypeIcons()
    val resourceNames = EventTypeNames()

    // A click opens the menu only when searchTypes is not empty, so with an empty set the flag
    // stays false and nothing drops down.
    ExposedDropdownMenuBox(
        modifier = Modifier.clickable { isExpand.value = searchTypes.isNotEmpty() },
        expanded = isExpand.value,
        onExpandedChange = { isExpand.value = it }) {

        Row(
            modifier = Modifier.menuAnchor(),
            horizontalArrangement = Arrangement.spacedBy(Margin.L),
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Column(
                Modifier.width(0.dp).weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = title,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                )

                TextMarquee(
                    text = stringResource(
                        id = resourceNames[searchType]
                            ?: R.string.events
                    )
                )
            }

            Icon(
                imageVector = Iconz.ArrowDropDown,
                contentDescription = null,
                modifier = Modifier
                    .size(Size.S)
            )
        }

        ExposedDropdownMenu(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Margin.M),
            expanded = isExpand.value,
            onDismissRequest = { isExpand.value = false }
        ) {

            // Items appear in the set's iteration order, and the currently selected type is listed
            // like any other.
            for (it in searchTypes) {

                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(
                                id = resourceNames[it]
                                    ?: R.string.events
                            ),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    },
                    colors = MenuDefaults.itemColors(),
                    leadingIcon = icons[it]?.let {
                        {
                            Icon(
                                imageVector = it,
                                contentDescription = null,
                                modifier = Modifier
                            )
                        }
                    },
                    onClick = {
                        isExpand.value = false
                        onChosen(it)
                    }
                )
            }
        }
    }
}
