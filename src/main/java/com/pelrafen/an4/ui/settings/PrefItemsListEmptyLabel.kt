/*
 * Composable that yields an item's label text without reading the index.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.runtime.Composable

internal object PrefItemsListEmptyLabel { @Composable operator fun invoke(index: Int): String = "" }
