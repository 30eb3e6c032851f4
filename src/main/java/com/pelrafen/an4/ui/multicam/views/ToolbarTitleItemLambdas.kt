package com.pelrafen.an4.ui.multicam.views

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import com.pelrafen.model.CamerasContainer
import com.pelrafen.utils.ui.theme.Size

/**
 * Leading icon of a container row in the toolbar title menu: a group, a layout or all cameras.
 */
internal class ToolbarTitleItemIconLambda(
    private val cameraContainer: CamerasContainer
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = cameraContainer.imageVector(),
            contentDescription = null,
            modifier = Modifier.size(Size.s)
        )
    }
}

/**
 * Trailing text of a container row in the toolbar title menu: how many cameras it holds.
 */
internal class ToolbarTitleItemTextLambda(
    private val cameraContainer: CamerasContainer
) {
    @Composable
    operator fun invoke() {
        Text(
            text = cameraContainer.count.toString(),
            style = MaterialTheme.typography.labelMedium
        )
    }
}
