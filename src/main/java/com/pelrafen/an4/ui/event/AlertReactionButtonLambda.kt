/*
 * Renders a clickable row that pairs an icon with a text label, both tinted with the content color
 * that contentColorFor picks for the given color. The constructor captures the click handler,
 * icon, color and label, and Content emits the row when it is called from a composable scope.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

class AlertReactionButtonLambda(
    private val onClick: () -> Unit,
    private val imageVector: ImageVector,
    private val color: Color,
    private val text: String
) {

    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .clickable {
                    onClick()
                }
                .padding(horizontal = Margin.m, vertical = Margin.m),
            horizontalArrangement = Arrangement.spacedBy(Margin.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no contentDescription, so accessibility services read only the Text
            // label for this row.
            Icon(
                imageVector = imageVector,
                contentDescription = null,
                modifier = Modifier.size(Size.t),
                tint = contentColorFor(color)
            )
            Text(
                text = text,
                color = contentColorFor(color),
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
