/*
 * Holds two composable lambdas as top-level values, so each is created once and the same instance
 * is reused wherever it is passed.
 */
package com.pelrafen.an4.ui.server

import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Toolbar

/**
 * Title comes from the localized hosts_title resource.
 */
internal val hostsToolbar: @Composable () -> Unit = {
    Toolbar(stringResource(R.string.hosts_title))
}

/**
 * A null content description marks the icon as decorative for accessibility.
 */
internal val hostsMonitorIcon: @Composable () -> Unit = {
    Icon(Iconz.Monitor, null)
}
