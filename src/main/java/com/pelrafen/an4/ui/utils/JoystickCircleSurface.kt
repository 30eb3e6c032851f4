/*
 * Plain circular joystick face: a Surface that fills its Box, is shaped as a circle and takes the
 * theme's surfaceVariant colour.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * JoystickEmptySurfaceContent adds no children, so the coloured circle is the whole visual.
 */
private val JoystickCircleSurface: @Composable BoxScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = JoystickEmptySurfaceContent
    )
}
