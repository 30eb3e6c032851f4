/*
 * Holds composable lambdas as single shared values, each forwarding to another object's invoke.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object AuditViewComposableSingletons {
    internal val filterFabIcon: @Composable () -> Unit = { FilterFabIcon.invoke() }

    /**
     * The RowScope receiver is passed on as this, so the target draws inside the caller's row.
     */
    internal val refreshButtonText: @Composable RowScope.() -> Unit =
        { RefreshButtonText.invoke(this) }

    internal val applySettingsButtonText: @Composable RowScope.() -> Unit =
        { ApplySettingsButtonText.invoke(this) }
}
