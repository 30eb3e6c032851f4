/*
 * Stores a row-scoped composable lambda that shows the login_from_other_device string resource in
 * a single Text.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val LoginFromOtherDeviceText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.login_from_other_device))
}
