/*
 * Draws the given content and, only while a saveable flag is set, a modal bottom sheet over it.
 * The flag follows the sheet state's visibility and is cleared on a dismiss request, which removes
 * the sheet from composition.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheetLayout(
    state: SheetState = rememberModalBottomSheetState(),
    content: @Composable () -> Unit,
    sheetContent: @Composable ColumnScope.() -> Unit,
) {
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    val visible = state.isVisible
    // Reruns each time isVisible changes and copies the new visibility into the flag, so showing
    // the state opens the sheet.
    LaunchedEffect(visible) {
        openBottomSheet.value = state.isVisible
    }

    content()
    if (openBottomSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { openBottomSheet.value = false },
            sheetState = state,
        ) {
            sheetContent()
            // Adds a gap at the bottom, after the caller's sheet content.
            Spacer(modifier = Modifier.size(Margin.spacing))
        }
    }
}
