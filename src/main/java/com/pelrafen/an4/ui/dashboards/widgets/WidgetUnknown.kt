/*
 * Draws a fallback view for a widget whose type has no display of its own. A Column stacks the
 * widget title, a gap of Margin.m and a line naming the type, starting at the top left.
 */
package com.pelrafen.an4.ui.dashboards.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.model.cloud.dashboards.Widget
import com.pelrafen.utils.ui.theme.Margin

@Composable
fun WidgetUnknown(widget: Widget) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = widget.title)
        Spacer(modifier = Modifier.height(Margin.m))
        // The type value goes into the message as it is, so the unmatched type can be read on
        // screen.
        Text(text = "Unknown widget type: ${widget.type}")
    }
}
