/*
 * Holds a ready-made string and draws it when its Content method is called from a composition,
 * taking the colour and type size from the current Material theme.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.pelrafen.utils.ui.theme.Margin

/**
 * Shows an already formatted value as centered large title text. No formatting happens here.
 */
class FilterCountLabel (
    private val formattedValue: String
){
    @Composable
    fun Content() {
        // The explicit onSurface colour overrides whatever colour the titleLarge style carries.
        Text(
            modifier = Modifier.padding(Margin.M),
            text = formattedValue,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
