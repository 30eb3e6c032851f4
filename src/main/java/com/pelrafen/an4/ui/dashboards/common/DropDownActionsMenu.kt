package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * The content of the actions button: its "more" icon and, while expanded holds true, the menu of
 * options. Choosing an option closes the menu before its action runs; a disabled option can't be
 * chosen.
 */
@Composable
fun DropDownActionsMenu(
    expanded: MutableState<Boolean>,
    options: List<DropdownActionsItem>,
) {
    Icon(imageVector = Iconz.MoreVert, contentDescription = null)
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false }
    ) {
        options.forEach { option ->
            DropdownMenuItem(
                text = { Text(text = option.text, color = option.textColor) },
                onClick = {
                    expanded.value = false
                    option.action()
                },
                enabled = option.enabled
            )
        }
    }
}
