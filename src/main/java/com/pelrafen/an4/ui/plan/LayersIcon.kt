package com.pelrafen.an4.ui.plan

import androidx.compose.material.icons.rounded.Layers
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Each call reads Iconz.Layers again instead of caching it.
 */
private class LayersIcon : () -> ImageVector {

    override fun invoke(): ImageVector = Iconz.Layers
}
