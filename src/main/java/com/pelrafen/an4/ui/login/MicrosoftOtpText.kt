/*
 * Stores a row-scoped composable lambda showing the otp_microsoft string; maxLines = 2 lets it
 * wrap once and clips anything past that.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val MicrosoftOtpText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.otp_microsoft),
        maxLines = 2,
    )
}
