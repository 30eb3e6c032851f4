/*
 * Hides a bottom sheet by launching SheetState.hide in the stored scope, so invoke returns once
 * the launch starts, not when hiding ends.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class DetectorsViewSheetHider(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
) {
    suspend operator fun invoke(
    ) {
        coroutineScope.launch {
            sheetState.hide()
        }
    }
}
