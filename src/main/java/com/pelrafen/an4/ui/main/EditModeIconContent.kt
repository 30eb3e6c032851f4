/*
 * Shows the edit-mode toggle icon at Size.tx. It draws Done while isEditMode is true and Sort
 * otherwise.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Sort
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

/** Edit-mode toggle icon for the Services FAB. */
internal class EditModeIconContent(
    private val isEditMode: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            modifier = Modifier.Companion.size(Size.tx),
            imageVector = if (isEditMode) {
                Iconz.Done
            } else {
                Iconz.Sort
            },
            contentDescription = null
        )
    }
}
