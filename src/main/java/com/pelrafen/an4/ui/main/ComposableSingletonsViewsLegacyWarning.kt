/*
 * Supplies the body of a column-based card: a single row that shows a warning icon beside a short
 * notice read from string resources.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

/** Card content with the old-server warning icon and text. */
internal val ComposableSingletonsViewsLegacyWarning: @Composable ColumnScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = Margin.mx, vertical = Margin.ms),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Margin.mx)
    ) {
        // The null description leaves the icon decorative, since the adjacent text carries the
        // message. spacedBy(Margin.mx) gives the same gap between them as the row's horizontal
        // padding.
        Icon(Iconz.Warning, contentDescription = null)
        // The labelSmall style keeps the notice compact inside the card.
        Text(
            text = stringResource(id = R.string.warning_old_server_2),
            style = MaterialTheme.typography.labelSmall
        )
    }
}
