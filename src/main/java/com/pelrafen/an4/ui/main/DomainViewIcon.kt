/*
 * Composes the given RowScope icon lambda directly in the caller's row.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.DomainViewIcon(
    iconView : @Composable RowScope.() -> Unit
) {
    iconView()
}
