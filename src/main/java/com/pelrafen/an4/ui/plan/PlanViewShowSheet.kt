/*
 * Suspends while animating the given bottom sheet into its shown state.
 */
package com.pelrafen.an4.ui.plan

import androidx.compose.material3.SheetState

internal suspend fun showPlanSheet(sheetState: SheetState) {
    sheetState.show()
}
