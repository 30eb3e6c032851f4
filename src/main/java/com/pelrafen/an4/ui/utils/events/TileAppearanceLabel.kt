/*
 * Shows the localized tile string as Text. The RowScope receiver lets it fill row-based slots such
 * as a button's content.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

val TileAppearanceLabel: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(id = R.string.tile))
}
