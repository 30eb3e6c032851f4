/*
 * Content slot that draws a fixed-size, tinted icon and then emits the supplied extra content
 * after it.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.utils.ui.theme.Size

internal class RoundButtonIconContent(
    private val imageVector: ImageVector,
    private val colorIcon: Color,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Icon(
            imageVector = imageVector,
            modifier = Modifier
                .wrapContentSize()
                .size(Size.t),
            tint = colorIcon,
            contentDescription = null
        )
        content()
    }
}
