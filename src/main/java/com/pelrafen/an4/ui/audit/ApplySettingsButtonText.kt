/*
 * Shows the localized apply-settings string as plain Text, taking the RowScope that button content
 * receives so it can sit inside a button.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal object ApplySettingsButtonText {
    @Composable
    fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.apply_settings)
        )
    }
}
