/*
 * Supplies a composable with a ColumnScope receiver whose body is empty, so it draws nothing.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

val EventsFilterViewEmptyContent: @Composable ColumnScope.() -> Unit = {
}
