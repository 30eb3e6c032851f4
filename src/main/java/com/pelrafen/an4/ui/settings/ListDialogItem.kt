/*
 * Lays out one tappable dialog row: text that takes the spare width and a trailing check mark
 * shown by a caller-supplied predicate.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * One row of a single-choice list dialog: the item's text, and a check mark while [checked] says
 * so. A tap runs [function].
 */
@Composable
internal fun ListDialogItem(
    item: String,
    function: () -> Unit,
    checked: () -> Boolean,
) {
    // The whole row is clickable and at least Size.Ms tall, so short text does not shrink the tap
    // target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Size.Ms)
            .clickable(onClick = function),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Margin.M),
    ) {
        // weight(1f) stops long text from pushing the check mark out; past two lines it is
        // clipped.
        Text(
            text = item,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = Margin.M),
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 2,
        )
        // checked runs during composition, so state it reads recomposes this row on change.
        if (checked()) {
            Icon(Icons.Default.Check, null)
        }
    }
}
