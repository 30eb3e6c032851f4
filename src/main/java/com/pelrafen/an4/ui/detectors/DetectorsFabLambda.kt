/*
 * Draws a floating action button with a plus icon that opens the bottom sheet in state through the
 * supplied coroutine scope. Invoke takes an AnimatedVisibilityScope, so the instance fits where a
 * function of that scope is expected.
 */
package com.pelrafen.an4.ui.detectors

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * SheetState is experimental in Material3, so using it as a constructor parameter needs this
 * opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DetectorsFabLambda(
    private val scope: CoroutineScope,
    private val state: SheetState
) {
    @Composable
    operator fun invoke(
        visibilityScope: AnimatedVisibilityScope
    ) {
        FloatingActionButton(
            onClick = {
                // The sheet is shown from a second coroutine started on the same scope
                scope.launch {
                    scope.launch {
                        // show() suspends while the sheet animates open, which is why the call
                        // sits inside launched coroutines.
                        state.show()
                    }
                }
            }
        ) {
            Icon(
                painter = rememberVectorPainter(Icons.Filled.Add),
                contentDescription = null
            )
        }
    }
}
