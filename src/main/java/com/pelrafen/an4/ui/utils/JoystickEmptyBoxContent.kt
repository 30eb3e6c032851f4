/*
 * Holds a reusable empty BoxScope composable lambda that draws nothing.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

private val JoystickEmptyBoxContent: @Composable BoxScope.() -> Unit = {
}
