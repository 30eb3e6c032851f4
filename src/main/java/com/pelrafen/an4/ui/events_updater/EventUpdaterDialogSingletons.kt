/*
 * Keeps one shared composable lambda that draws a toolbar titled with the event background updates
 * string.
 */
package com.pelrafen.an4.ui.events_updater

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Toolbar

internal object EventUpdaterDialogSingletons {
    internal val eventUpdaterToolbar: @Composable () -> Unit = {
        Toolbar(
            title = stringResource(R.string.event_bg_updates)
        )
    }
}
