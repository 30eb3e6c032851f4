/*
 * Joystick handle preset that uses the Android icon at Size.s inside a Box.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Android
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

/**
 * Only size and icon are passed; any other JoystickHandle parameters keep their defaults.
 */
private val JoystickHandleSmall: @Composable BoxScope.() -> Unit = {
    JoystickHandle(
        modifier = Modifier
            .size(Size.s)
        , vector = Iconz.Android
    )
}
