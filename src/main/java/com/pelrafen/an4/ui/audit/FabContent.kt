/*
 * Shows a floating action button with the filterFabIcon icon that opens the given bottom sheet
 * when clicked.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FabContent(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        FloatingActionButton(onClick = { launchSheet(sheetState, scope) }, content = AuditViewComposableSingletons.filterFabIcon)

    }

    companion object {
        /**
         * show suspends while the sheet animates open, so it runs in a coroutine launched in the
         * caller's scope rather than inside the click handler itself.
         */
        private fun launchSheet(state: SheetState, scope: CoroutineScope) {
            scope.launch { state.show() }
        }
    }
}
