/*
 * Pairs a dropdown entry's label, color and enabled flag with its callback.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.ui.graphics.Color

data class DropdownActionsItem(
    val text: String,
    val textColor: Color = Color.Unspecified,
    val enabled: Boolean = true,
    val action: () -> Unit
)
