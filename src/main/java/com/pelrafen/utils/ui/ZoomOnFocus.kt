/*
 * Scales an element up while it has focus, animating between normal size and the given factor;
 * focus callbacks update remembered state that drives the animation.
 */
package com.pelrafen.utils.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged

fun Modifier.zoomOnFocus(scale: Float = 1.1f): Modifier = composed {
    var focused by remember { mutableStateOf(false) }
    // With the default 1.1f, gaining focus animates the scale from 1 to 1.1, and losing it
    // animates back to 1.
    val currentScale by animateFloatAsState(if (focused) scale else 1f)
    onFocusChanged { focused = it.isFocused }.scale(currentScale)
}
