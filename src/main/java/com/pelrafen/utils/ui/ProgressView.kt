/*
 * Shows a small circular progress spinner beside a line of text, both centered vertically in a
 * row.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun ProgressView(modifier: Modifier = Modifier, text:String, color: Color = MaterialTheme.colorScheme.onBackground){
    // The arrangement and alignment are passed by position, as Row's second and third parameters.
    // The per-child align modifiers repeat the row's vertical centering.
    Row(modifier = modifier,
        Arrangement.spacedBy(Margin.l), Alignment.CenterVertically) {
        CircularProgressIndicator(modifier = Modifier
            .size(Size.s)
            .align(Alignment.CenterVertically))
        Text(modifier = Modifier.align(Alignment.CenterVertically), text = text, color = color)
    }
}
