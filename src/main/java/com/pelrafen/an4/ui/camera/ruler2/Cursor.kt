/*
 * Draws the ruler's cursor as a white vertical bar Margin.s wide that fills the height its parent
 * allows, with a drop shadow and a hairline border in the theme's primary color.
 */
package com.pelrafen.an4.ui.camera.ruler2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

import com.pelrafen.utils.ui.theme.Margin

/**
 * Declared as an extension on RulerScope, so it can only be called where a RulerScope receiver is
 * in scope.
 */
@Composable
fun RulerScope.Cursor(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .width(width = Margin.s)
            .fillMaxHeight()
            .graphicsLayer(
                shadowElevation = Margin.s.toPx(),
                spotShadowColor = Color.White
            )
            .background(Color.White)
            .border(
                width = Dp.Hairline,
                color = MaterialTheme.colorScheme.primary
            ),
        contentAlignment = Alignment.TopStart
    ){

    }
}
