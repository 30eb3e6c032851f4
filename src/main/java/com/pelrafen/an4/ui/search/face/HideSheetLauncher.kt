/*
 * Hides a bottom sheet when the object is called like a function, so callers need no coroutine of
 * their own.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetLauncher(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) {

    operator fun invoke() {
        // hide() suspends while the sheet animates, so it runs in a launched coroutine.
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}
