/*
 * Wraps the Material 3 TextField into a full-width, single-line input styled with the theme's
 * large shape and without indicator lines. The caller owns the text: the value is passed in and
 * each edit is handed to onValueChange, with no local state kept here. onClick is reached only
 * through the keyboard's Done action, which is set up before the field is built. isPasswordVisible
 * chooses between showing the text as typed and masking it.
 */
package com.pelrafen.utils.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Because isPasswordVisible defaults to true, text shows unmasked unless a caller passes false;
 * label and placeholder default to empty strings, and their Text slots are supplied even then.
 */
@Composable
fun RichTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClick: () -> Unit = {},
    placeholder: String = "",
    label: String = "",
    keyboardType: KeyboardType,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isEnabled: Boolean = true,
    isPasswordVisible: Boolean = true,
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
) {
    // Every field shows a Done key on the keyboard, whatever keyboardType is chosen.
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = ImeAction.Done
    )
    // The IME "Done" action triggers the same callback as a click
    val keyboardActions = KeyboardActions(onDone = { onClick() })

    // fillMaxWidth comes first in the chain, ahead of the caller's modifier. The colors copy the
    // defaults and override only the focused text color and the focused, unfocused and disabled
    // indicator colors, so the error indicator keeps its default.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        enabled = isEnabled,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = if (isPasswordVisible) VisualTransformation.None
        else PasswordVisualTransformation(),
        isError = isError,
        supportingText = supportingText,
        shape = MaterialTheme.shapes.large,
        colors = TextFieldDefaults.colors().copy(
            focusedTextColor = MaterialTheme.colorScheme.onSurface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
    )
}
