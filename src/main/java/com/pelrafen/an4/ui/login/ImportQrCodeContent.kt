/*
 * Stores a row-scoped composable lambda that nests its own Row holding a QR-scanner icon and the
 * import_settings_via_qr_code label.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

/**
 * The nested Row sets its own Margin.m spacing and vertical centering instead of relying on the
 * caller's Row, and fillMaxWidth makes it take all the width the parent offers.
 */
internal val ImportQrCodeContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null description the icon is decorative, so the label is the only announced
        // content.
        Icon(imageVector = Iconz.QrCodeScanner, contentDescription = null)
        Text(stringResource(R.string.import_settings_via_qr_code))
    }
}
