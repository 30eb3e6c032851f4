/*
 * Places an add icon at the top centre and a remove icon at the bottom centre of the enclosing
 * box, both drawn through JoystickBackgroundIcon.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
internal fun BoxScope.JoystickPlusMinusIcons() {
    // align is only available in BoxScope, so this must run inside a Box, and it positions against
    // that box's bounds.
    JoystickBackgroundIcon(
        modifier = Modifier
            .align(Alignment.TopCenter)
            ,
        vector = Iconz.Add
    )
    // The remove icon sits opposite the add icon on the same vertical centre line.
    JoystickBackgroundIcon(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            ,
        vector = Iconz.Remove
    )
}
