/*
 * Draws a login icon button that, when tapped, sends a new AccountAction.Login to the caller's
 * onAction handler instead of acting itself.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Size

val LoginIconButton: @Composable (
    model: MainModel,
    onAction: (AccountAction) -> Unit,
) -> Unit = { model, onAction ->
    IconButton(
        onClick = { onAction(AccountAction.Login()) },
        modifier = Modifier.size(Size.S),
    ) {
        // The icon is the same Size.S as the button and is tinted with the current Material
        // onSurface colour, so it follows the active colour scheme.
        Icon(
            modifier = Modifier.size(Size.S),
            painter = painterResource(R.drawable.ic_login_24),
            contentDescription = stringResource(R.string.login),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
