/*
 * Stores a row-scoped composable lambda showing the platform's android.R.string.cancel text rather
 * than the app's own cancel string.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val OutlinedCancelButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
