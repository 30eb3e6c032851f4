/*
 * Supplies a RowScope content lambda that draws the rounded Analytics icon from Iconz with no
 * content description, so accessibility services treat it as decorative.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

internal val ComposableSingletonsViewsAnalyticsIcon: @Composable RowScope.() -> Unit = {
    Icon(Iconz.Analytics, contentDescription = null)
}
