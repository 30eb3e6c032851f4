/*
 * Draws a search field inside a column, bound to a shared text state. Typing writes straight into
 * that state, and closing clears the state before calling the close callback.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.SearchView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class ModalSearchContent(
    private val onClose: () -> Unit,
    private val search: MutableState<String>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The lambdas are remembered so they keep the same instance across recompositions, and the
        // close lambda is rebuilt only when onClose changes.
        SearchView(
            Modifier
                .fillMaxWidth()
                .height(Size.S)
                .padding(horizontal = Margin.M),
            search.value,
            false,
            remember { { true } },
            remember { { value: String -> updateSearch(search, value) } },
            remember(onClose) { { clearSearchAndClose(onClose, search) } },
        )
    }

    private fun updateSearch(search: MutableState<String>, value: String) {
        search.value = value
    }

    private fun clearSearchAndClose(onClose: () -> Unit, search: MutableState<String>) {
        // Clearing first means the text is already empty by the time the close callback runs.
        search.value = ""
        onClose()
    }
}
