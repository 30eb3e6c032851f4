/*
 * Holds fixed composable pieces for the server screen: a toolbar titled with the server string, a
 * set of decorative icons, and a padded, full-width hardware heading in the medium title style for
 * a lazy grid. None of them take parameters, so each renders the same way wherever it is placed.
 * Only the theme and string resources change their output.
 */
package com.pelrafen.an4.ui.server

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocalPolice
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material.icons.rounded.SyncAlt
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin

/**
 * Top-level values keep one lambda instance each, so slots receiving these see an unchanged
 * reference across recompositions.
 */
internal val serverToolbar: @Composable () -> Unit = {
    Toolbar(stringResource(R.string.server))
}

/**
 * A null description marks these icons as decorative, so accessibility services announce nothing
 * for them.
 */
internal val homeIcon: @Composable () -> Unit = {
    Icon(Iconz.Home, null)
}

/**
 * Like the other icon values, it draws one Iconz vector with no description, in the default icon
 * size and the current content colour.
 */
internal val videocamIcon: @Composable () -> Unit = {
    Icon(Iconz.Videocam, null)
}

internal val localPoliceIcon: @Composable () -> Unit = {
    Icon(Iconz.LocalPolice, null)
}

internal val timerIcon: @Composable () -> Unit = {
    Icon(Iconz.Timer, null)
}

internal val analyticsIcon: @Composable () -> Unit = {
    Icon(Iconz.Analytics, null)
}

internal val syncAltIcon: @Composable () -> Unit = {
    Icon(Iconz.SyncAlt, null)
}

/**
 * serverMonitorIcon and hardwareMonitorIcon draw the same Monitor vector but remain two separate
 * lambda instances.
 */
internal val serverMonitorIcon: @Composable () -> Unit = {
    Icon(Iconz.Monitor, null)
}

/**
 * The LazyGridItemScope receiver lets this be passed directly as grid item content.
 */
internal val hardwareTitle: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.hardware),
        modifier = Modifier
            .padding(
                start = Margin.m,
                top = Margin.lx
            )
            .fillMaxWidth(),
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Same Monitor vector as serverMonitorIcon, held as its own value with its own stable reference.
 */
internal val hardwareMonitorIcon: @Composable () -> Unit = {
    Icon(Iconz.Monitor, null)
}
