/*
 * Calls JoystickBackground with its default arguments and adds no overlay.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
private fun BoxScope.JoystickBackgroundOnly() {
    JoystickBackground()
}
