/*
 * Opens the given bottom sheet, suspending until its show animation ends.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.material3.SheetState

 suspend fun showSearchSheet(sheetState: SheetState) {
    sheetState.show()
}
