/*
 * Declares a ColumnScope composable whose body is empty, so it draws nothing.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
internal fun ColumnScope.VmdaViewEmptyColumnContent() {
}
