/*
 * Lets a subtree override selected gesture timeouts and touch slop while keeping the surrounding
 * view configuration for everything else. The ambient configuration is read once, and the content
 * receives an object whose getters return each non-null argument or fall back to that ambient
 * value.
 */
package com.pelrafen.utils.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration

@Composable
fun UpdateViewConfiguration(
    longPressTimeout: Long? = null,
    doubleTapTimeout: Long? = null,
    doubleTapMinTime: Long? = null,
    touchSlop: Float? = null,
    content: @Composable () -> Unit,
) {
    val base = LocalViewConfiguration.current
    // Inside the object below, touchSlop names the overridden property, so keep the argument under another name
    val touchSlopOverride = touchSlop
    CompositionLocalProvider(
        LocalViewConfiguration provides object : ViewConfiguration {
            // Each getter picks per property, so passing only longPressTimeout = 500 gives a 500
            // ms long press while the double-tap values and slop stay inherited.
            override val longPressTimeoutMillis: Long
                get() = longPressTimeout ?: base.longPressTimeoutMillis
            override val doubleTapTimeoutMillis: Long
                get() = doubleTapTimeout ?: base.doubleTapTimeoutMillis
            override val doubleTapMinTimeMillis: Long
                get() = doubleTapMinTime ?: base.doubleTapMinTimeMillis
            override val touchSlop: Float
                get() = touchSlopOverride ?: base.touchSlop
        },
        content = content
    )
}
