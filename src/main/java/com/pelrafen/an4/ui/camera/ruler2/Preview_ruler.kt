package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.material.icons.rounded.ZoomIn
import androidx.compose.material.icons.rounded.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Decorative zoom icon, so it has no content description. It is tinted onSurface to match the
 * ruler controls.
 */
internal val zoomOutIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconz.ZoomOut,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

internal val zoomInIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Iconz.ZoomIn,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
