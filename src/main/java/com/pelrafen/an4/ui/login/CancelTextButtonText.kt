/*
 * Stores a row-scoped composable lambda that shows the app's own localized cancel string, shaped
 * for RowScope content slots.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val CancelTextButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
