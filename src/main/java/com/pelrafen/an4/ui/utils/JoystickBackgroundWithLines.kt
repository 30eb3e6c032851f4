/*
 * Joystick background with JoyStickLines2D drawn after it, so the lines sit on top.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

private val JoystickBackgroundWithLines: @Composable BoxScope.() -> Unit = {
    JoystickBackground()
    JoyStickLines2D()
}
