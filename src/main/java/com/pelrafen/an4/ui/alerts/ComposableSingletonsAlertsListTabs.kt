/*
 * Holds a shared composable lambda that draws a one-line tab title, picking one of two string
 * resources from its Boolean argument.
 */
package com.pelrafen.an4.ui.alerts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal object ComposableSingletonsAlertsListTabs {
    /**
     * JvmField exposes the lambda as a plain static field.
     */
    @JvmField
    val tabTitle: @Composable (Boolean) -> Unit = { isActive ->
        Text(
            if (isActive) {
                stringResource(R.string.alerts_active)
            } else {
                stringResource(R.string.alerts_closed)
            },
            maxLines = 1
        )
    }
}
