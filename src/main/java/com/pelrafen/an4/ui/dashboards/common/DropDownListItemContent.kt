package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.pelrafen.utils.ui.theme.Margin

/**
 * One row of a dropdown list: the item's title and, at the end, its value. A header row is drawn
 * as a bold caption in the primary color.
 */
@Composable
fun DropDownListItemContent(item: ListItem) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Margin.M),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = if (item.isHeader) MaterialTheme.typography.labelLarge else MaterialTheme.typography.bodyLarge,
            fontWeight = if (item.isHeader) FontWeight.Bold else null,
            color = if (item.isHeader) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
        )
        if (item.value.isNotEmpty()) {
            Text(
                text = item.value,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
