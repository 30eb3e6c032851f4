/*
 * Draws the rounded FilterAlt icon for a floating filter button.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object FilterFabIcon {
    @Composable
    fun invoke() {
        Icon(
            imageVector = Iconz.FilterAlt,
            contentDescription = null
        )
    }
}
