/*
 * Provides RowScope content showing the rounded Monitor icon from Iconz, decorative because its
 * content description is null.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

internal val ComposableSingletonsViewsMonitorIcon: @Composable RowScope.() -> Unit = {
    Icon(Iconz.Monitor, contentDescription = null)
}
