/*
 * Renders an empty-state column with two centered text buttons. "Refresh" calls the model's
 * refresh, and "Create event" opens the bottom sheet held in state by launching on the given
 * scope.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because SheetState is an experimental Material3 API and the class takes one
 * as a constructor parameter.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DetectorsEmptyViewLambda(
    private val model: DetectorsModel,
    private val scope: CoroutineScope,
    private val state: SheetState
) {
    @Composable
    operator fun invoke(
        content: ColumnScope
    ) {
        // Alignment.Start sets the column's default alignment, but each button overrides it with
        // Modifier.align(CenterHorizontally), so both buttons sit centered.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextButton(
                onClick = {
                    model.refresh()
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text("Refresh")
            }
            TextButton(
                onClick = {
                    // The sheet is shown from a second coroutine started on the same scope
                    scope.launch {
                        scope.launch {
                            // show() is a suspend function that animates the sheet open, so it can
                            // only run inside a coroutine and not directly in onClick.
                            state.show()
                        }
                    }
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text("Create event")
            }
        }
    }
}
