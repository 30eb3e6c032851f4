/*
 * Lays out an icon and a label in one tappable row; the caller passes the text as a ready string
 * and owns what the tap does.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * A small tappable hint beside a filter: an icon and a short text in [style], such as the "clear"
 * action of a filter row.
 */
@Composable
internal fun TextTip(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
    style: TextStyle = MaterialTheme.typography.bodySmall,
) {
    // Clip comes before clickable so the press ripple stays inside the rounded shape; padding
    // after clickable keeps the padded edge tappable too.
    Row(
        modifier = Modifier
            .clip(MaterialTheme.shapes.small)
            .clickable(onClick = onClick)
            .padding(Margin.s),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, since the text beside it already names the action.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(Size.T))
        // The primary colour here overrides any colour carried in the passed style.
        Text(text = text, style = style, color = MaterialTheme.colorScheme.primary)
    }
}
