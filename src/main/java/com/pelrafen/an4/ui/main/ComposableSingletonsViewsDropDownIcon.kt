/*
 * Provides RowScope content that draws the rounded drop-down arrow icon. The icon is fixed to the
 * theme's Size.s dimension and has no content description, so it stays decorative.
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

internal val ComposableSingletonsViewsDropDownIcon: @Composable RowScope.() -> Unit = {
    Icon(
        Iconz.ArrowDropDown,
        contentDescription = null,
        modifier = Modifier.size(Size.s)
    )
}
