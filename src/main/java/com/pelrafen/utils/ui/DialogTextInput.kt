/*
 * Shows a single-line text field inside Dialog1, prefilled with initialValue. Edits stay local
 * until OK passes the current text to onSubmit, while Cancel and outside dismissal both call
 * onDismiss without it.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.theme.Margin

@Composable
fun DialogTextInput(
    title: String = "",
    initialValue: String = "",
    options: KeyboardOptions = KeyboardOptions.Default,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember keeps the typed text across recompositions, and initialValue is read only on first
    // composition, so a later change to it does not reset the field.
    var fieldValue by remember { mutableStateOf(initialValue) }

    Dialog1(
        onDismiss = onDismiss
    ) {
        // The title goes in as plain content instead of Dialog1's title parameter, so it uses the
        // default text style rather than titleLarge.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = Margin.M)
            )
        }
        OutlinedTextField(
            value = fieldValue,
            onValueChange = { fieldValue = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = Margin.M),
            singleLine = true,
            keyboardOptions = options
        )
        DialogButtons(
            onConfirm = { onSubmit(fieldValue) },
            onCancel = onDismiss
        )
    }
}
