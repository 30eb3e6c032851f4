/*
 * Supplies a composable with no receiver and an empty body, so it draws nothing where a slot is
 * required.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.Composable

val FilterTextFieldEmptyContent: @Composable () -> Unit = {
}
