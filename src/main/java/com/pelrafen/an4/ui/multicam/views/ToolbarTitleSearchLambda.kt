/*
 * Shows a search field whose text is held in the shared groupNameFilter state. Each edit writes
 * the new text into that state, and closing the field resets it to an empty string, so any reader
 * of the state sees the filter cleared.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.SearchView
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class ToolbarTitleSearchLambda(
    private val groupNameFilter: MutableState<String>
) {

    @Composable
    operator fun invoke(
        colScope: ColumnScope,
    ) = with(colScope) {
        SearchView(
            modifier = Modifier
                .fillMaxWidth()
                .height(Size.s)
                .padding(horizontal = Margin.m),
            text = groupNameFilter.value,
            onTextChange = { groupNameFilter.value = it },
            onClose = { groupNameFilter.value = "" },
        )
    }
}
