/*
 * Holds a reusable composable lambda with no receiver that draws nothing.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.runtime.Composable

internal val JoystickEmptySurfaceContent: @Composable () -> Unit = {
}
