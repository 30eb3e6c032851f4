/*
 * Supplies a composable with an empty body, so it draws nothing.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.runtime.Composable

@Composable
internal fun BadgeViewEmptyContent() {
}
