/*
 * Draws the joystick background with the plus and minus icons as its content.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
private fun BoxScope.JoystickBackgroundWithPlusMinus() {
    JoystickBackground(
        content = { JoystickPlusMinusIcons() }
    )
}
