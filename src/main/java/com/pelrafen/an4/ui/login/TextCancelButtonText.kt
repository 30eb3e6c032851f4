/*
 * Stores a row-scoped composable lambda that shows the platform's android.R.string.cancel text in
 * a single Text.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val TextCancelButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.cancel))
}
