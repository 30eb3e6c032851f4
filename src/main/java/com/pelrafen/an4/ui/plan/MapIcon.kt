package com.pelrafen.an4.ui.plan

import androidx.compose.material.icons.rounded.Map
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Each call reads Iconz.Map again instead of caching it.
 */
private class MapIcon : () -> ImageVector {

    override fun invoke(): ImageVector = Iconz.Map
}
