/*
 * Stores a row-scoped composable lambda that shows the otp_email string resource as a single Text.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val EmailOtpText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.otp_email))
}
