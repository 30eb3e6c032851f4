/*
 * Draws the drop-down arrow vector from Iconz at Size.S with no content description.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Composable
fun RowScope.DomainViewArrowDropDownIcon() {
    // Same arrow vector as the other drop-down icon, but sized Size.S and with a null rather than
    // empty description.
    Icon(
        Iconz.ArrowDropDown,
        null,
        modifier = Modifier.size(Size.S)
    )
}
