/*
 * Stores a row-scoped composable lambda that shows the authenticator app icon followed by the
 * open_ms_authenticator_app label.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Size

/**
 * The image is fixed at Size.ms so the painter's own intrinsic size does not set its bounds; its
 * null description leaves the label as the only spoken text.
 */
internal val MsAuthenticatorContent: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.com_azure_authenticator_app_icon),
        contentDescription = null,
        modifier = Modifier.size(Size.ms),
    )
    Text(text = stringResource(R.string.open_ms_authenticator_app))
}
