/*
 * Renders a toolbar search control that switches between a search icon button and a search field.
 * The typed text is written into a string state owned by the caller.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

import com.pelrafen.utils.ui.SearchView

class DashboardsSearch(private val search: MutableState<String>) {

    @Composable
    operator fun invoke(toolbar: RowScope) {
        // Remembered across recompositions; only the icon tap and the close action change it.
        var isSearching by remember { mutableStateOf(false) }
        if (isSearching) {
            // Closing clears the shared query before hiding the field, so the caller's state is
            // empty once the icon shows again.
            SearchView(
                text = search.value,
                autoFocus = true,
                onSearch = { true },
                onTextChange = { search.value = it },
                onClose = {
                    search.value = ""
                    isSearching = false
                }
            )
        } else {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // Toggling here always sets isSearching to true, since this branch only shows
                // while it is false.
                IconButton(onClick = { isSearching = !isSearching }) {
                    Icon(imageVector = Icons.Rounded.Search, contentDescription = "Search")
                }
            }
        }
    }
}
