/*
 * Holds reusable composable lambdas for the PIN lock screen's icons and forgot-PIN label. As
 * object properties, each lambda is created once and shared instead of being rebuilt at every call
 * site. The RowScope-typed lambdas match the content slot of Material buttons, and the plain ones
 * match icon slots.
 */
package com.pelrafen.an4.ui.pin_lock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

/**
 * Composable lambdas shared by the PIN lock screen.
 */
internal object ComposableSingletonsPinLockView {

    /**
     * The icon is decorative, with no content description, and is tinted onBackground so it stands
     * out on the screen background.
     */
    val backIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Iconz.ArrowBack,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    /**
     * The RowScope receiver lets this be passed directly as a Button or TextButton content lambda.
     */
    val forgotPinText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.forgot_pincode)
        )
    }

    /**
     * This shows the same label as forgotPinText, as a separate lambda of the same type.
     */
    val forgotPinButtonText: @Composable (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.forgot_pincode))
    }

    val fingerprintIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Iconz.Fingerprint,
            contentDescription = null,
            modifier = Modifier.size(Size.ms)
        )
    }

    /**
     * The auto-mirrored Backspace icon flips in right-to-left layouts.
     */
    val backspaceIcon: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.Backspace,
            contentDescription = null,
            modifier = Modifier.size(Size.t)
        )
    }
}
