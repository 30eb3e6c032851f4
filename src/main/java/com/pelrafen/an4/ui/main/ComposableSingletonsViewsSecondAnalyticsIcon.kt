package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * This holds the same icon as ComposableSingletonsViewsAnalyticsIcon in a separate value. Its null description
 * means screen readers skip it.
 */
internal val ComposableSingletonsViewsSecondAnalyticsIcon: @Composable RowScope.() -> Unit = {
    Icon(Iconz.Analytics, contentDescription = null)
}
