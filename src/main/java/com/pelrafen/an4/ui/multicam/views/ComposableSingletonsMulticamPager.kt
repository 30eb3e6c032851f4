/*
 * Holds left and right chevron icons as lambdas built once, so each use passes the same instance.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletonsMulticamPager {
    /**
     * A null description keeps accessibility services from announcing the icon, and the right
     * chevron does the same.
     */
    internal val chevronLeftIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Iconz.ChevronLeft,
            contentDescription = null,
        )
    }
    internal val chevronRightIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Iconz.ChevronRight,
            contentDescription = null,
        )
    }
}
