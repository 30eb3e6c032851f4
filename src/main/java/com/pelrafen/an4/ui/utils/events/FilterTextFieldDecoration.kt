package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign

/**
 * Decoration box of a filter's text field: while [value] is empty, [placeholder] shows faintly in
 * the field's place, centred like the text; the field itself is drawn on top. [row] is the row the
 * field sits in, beside the filter's extra content; the decoration draws inside the field only.
 */
internal class FilterTextFieldDecoration(
    private val value: String,
    private val placeholder: String,
    @Suppress("unused") private val row: RowScope,
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.Center) {
            if (value.isEmpty()) {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.38f),
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                )
            }
            innerTextField()
        }
    }
}
