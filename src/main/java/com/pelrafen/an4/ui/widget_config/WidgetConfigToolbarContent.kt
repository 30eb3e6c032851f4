/*
 * Fills the toolbar's action row with either a search field or a search icon, switched by the
 * shared showSearch flag. Tapping the icon raises the flag. Each text change goes straight to
 * model.search. Closing the field clears the model's query and then lowers the flag, which brings
 * the icon back.
 */
package com.pelrafen.an4.ui.widget_config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.SearchView

class WidgetConfigToolbarContent(
    private val state: WidgetConfigState,
    private val model: WidgetConfigModel,
    private val showSearch: MutableState<Boolean>
) {
    @Composable
    fun RowScope.invoke() {
        if (showSearch.value) {
            SearchView(
                text = state.search,
                autoFocus = true,
                onSearch = { isTrue() },
                onTextChange = { search(model, it) },
                onClose = { clearSearch(model, showSearch) },
            )
        } else {
            MenuItem(
                icon = Iconz.Search,
                onClick = { openSearch(showSearch) }
            )
        }
    }

    companion object {

        fun search(
            model: WidgetConfigModel,
            query: String
        ) {
            model.search(query)
        }

        fun isTrue(): Boolean = true

        fun openSearch(
            state: MutableState<Boolean>
        ) {
            state.value = true
        }

        private fun clearSearch(
            model: WidgetConfigModel,
            showSearch: MutableState<Boolean>
        ) {
            // The query is emptied before the flag is cleared, so closing the field also drops any
            // filter applied through model.search.
            model.search("")
            showSearch.value = false
        }
    }
}
