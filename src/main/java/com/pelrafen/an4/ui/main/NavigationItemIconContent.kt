/*
 * Wraps a navigation target as a composable lambda that draws the target's icon through
 * NavigationItemIcon.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.navigation.NavigationItemIcon

class NavigationItemIconContent(
    private val item: NavTarget,
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
       NavigationItemIcon(item = item)
    }
}
