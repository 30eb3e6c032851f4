/*
 * Renders one row of a lazy resolution menu: the id and label are read at the same index, so both
 * lists must be parallel. The row is highlighted when its id matches the current MJPEG resolution.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelrafen.utils.ui.MenuItem

class ResolutionItemContent(
    private val items: List<Int>,
    private val resolutionNames: List<String>,
    private val currentMjpegResolution: Int,
    private val onChosen: (Int) -> Unit,
    private val onDismiss: () -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val resolutionId = items[index]
        val label = resolutionNames[index]
        val isSelected = currentMjpegResolution == resolutionId
        // Keyed on all three inputs, so the same click action is kept across recompositions until
        // one of them changes.
        val onClick = remember(onChosen, resolutionId, onDismiss) {
            ResolutionClickAction(onChosen, resolutionId, onDismiss)
        }
        MenuItem(
            label = label,
            enabled = true,
            selectable = true,
            highlighted = isSelected,
            onClick = onClick,
        )
    }
}
