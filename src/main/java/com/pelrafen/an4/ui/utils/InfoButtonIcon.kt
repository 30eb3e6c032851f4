/*
 * Draws the rounded info icon from Iconz, sized by Size.t.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Composable
internal fun InfoButtonIcon() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it
    // and any label must come from the surrounding element.
    Icon(
        imageVector = Iconz.Info,
        contentDescription = null,
        modifier = Modifier
            .size(Size.t)
    )
}
