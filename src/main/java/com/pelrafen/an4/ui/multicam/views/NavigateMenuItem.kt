package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.MenuItem
import com.pelrafen.utils.ui.theme.Margin

/**
 * One entry of a navigation list: its title, highlighted while it is the active one; a disabled
 * entry is drawn faded.
 */
@Composable
fun NavigateMenuItem(
    action: () -> Unit,
    title: String,
    isEnable: Boolean = true,
    isActive: Boolean = false,
) {
    MenuItem(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Margin.M),
        label = title,
        selectable = true,
        highlighted = isActive,
        enabled = isEnable,
        onClick = { if (isEnable) action() },
    )
}
