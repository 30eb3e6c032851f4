/*
 * Row-scoped content showing only the localized ok string, to fill the RowScope content slot of a
 * Material3 button.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

@Composable
private fun RowScope.DateTimePickerOkContent() {
    Text(text = stringResource(R.string.ok))
}
