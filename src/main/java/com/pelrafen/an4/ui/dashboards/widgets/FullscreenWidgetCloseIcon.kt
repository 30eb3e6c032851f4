/*
 * Close icon from the app's icon set with an empty content description, so accessibility services
 * get no label for it.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object FullscreenWidgetCloseIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Iconz.Close,
            contentDescription = ""
        )
    }
}
