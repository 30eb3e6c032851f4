/*
 * Shows an indefinite searching snackbar with a cancel action and suspends until it is acted on or
 * dismissed.
 */
package com.pelrafen.an4.ui.search.vmda

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.pelrafen.an4.R

suspend fun showSearchingSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context,
    model: VmdaModel
) {
    val result = snackbarHostState.showSnackbar(
        message = context.getString(R.string.searching),
        actionLabel = context.getString(R.string.cancel),
        duration = SnackbarDuration.Indefinite
    )
    // Only pressing the action cancels the model's search; a dismissal returns without effect.
    when (result) {
        SnackbarResult.ActionPerformed -> {
            model.cancel()
        }

        SnackbarResult.Dismissed -> Unit
    }
}
