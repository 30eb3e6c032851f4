/*
 * Stores a row-scoped composable lambda that lays out the Google logo, a spacer and the
 * login_with_google label, in that order.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

/**
 * The Spacer of size Margin.l separates the logo from the label; the logo has a null description,
 * so only the text is announced.
 */
internal val GoogleLoginContent: @Composable RowScope.() -> Unit = {
    Image(painterResource(R.drawable.ic_google_g_logo), null)
    Spacer(Modifier.size(Margin.l))
    Text(stringResource(R.string.login_with_google))
}
