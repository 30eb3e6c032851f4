/*
 * Draws a single-line text input and, after it, content passed in by the caller, all in one row
 * with Margin.s spacing and centred vertically. The field keeps no text of its own. It shows value
 * and reports each edit through onValueChange, so the caller must pass the new text back on the
 * next recomposition or typing shows nothing. The placeholder and the look around the editing area
 * come from FilterTextFieldDecoration. It gets the current value, the placeholder and the row
 * scope, and wraps the inner text field.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign

import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Holds only constructor values and no Compose state, so new text or callbacks reach the field
 * only through a new instance.
 */
private class FilterTextFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val content: @Composable () -> Unit,
    private val placeholder: String,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(Margin.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows centred titleLarge text in onBackground colour on a rounded background, at
            // least Size.m wide. Autocorrect, automatic capitalisation and the IME action are
            // turned off, so the typed filter text arrives as entered.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .widthIn(min = Size.m)
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = MaterialTheme.shapes.medium
                    )
                    .padding(Margin.s),
                textStyle = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center
                ),
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    capitalization = KeyboardCapitalization.None,
                    imeAction = ImeAction.None,
                ),
                singleLine = true,
                decorationBox = { FilterTextFieldDecoration(value, placeholder, this@Row)(it) },
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary)
            )
            // Placed after the field, Margin.s away from it.
            content()
        }
    }
}
