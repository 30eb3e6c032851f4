/*
 * Composable icon that shows the joystick mode from a shared Boolean, using ControlCamera while
 * free moving is on and Album otherwise, tinted with the theme's onSurface color.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.material.icons.rounded.Album
import androidx.compose.material.icons.rounded.ControlCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelrafen.an4.ui.utils.theme.Iconz

private class JoystickIcon(
    private val freeMoving: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading freeMoving.value here makes the icon recompose whenever that state flips, for
        // example through FreeMovingToggle.
        Icon(
            imageVector = if (freeMoving.value) Iconz.ControlCamera else Iconz.Album,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
