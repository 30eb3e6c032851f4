/*
 * Draws the drop-down arrow vector from Iconz at the Size.T dimension, passing an empty string as
 * its content description.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Composable
fun ArrowDropDownIconWithEmptyDescription() {
    Icon(
        Iconz.ArrowDropDown,
        "",
        modifier = Modifier.size(Size.T)
    )
}
