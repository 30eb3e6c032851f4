/*
 * Builds the body of a message-entry dialog: a title, a multi-line text field and confirm and
 * cancel buttons. The text is not stored here. The caller passes in the current message and
 * receives each edit through onMessageEdit, so the field shows only what the caller feeds back.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin

/**
 * Holds only callbacks and the current text; message is a read-only val, so showing changed text
 * needs a new instance.
 */
internal class DialogAlertMessageInputLambda(private val onDismiss: () -> Unit,
                                             private val onSubmit: () -> Unit,
                                             private val message: String,
                                             private val onMessageEdit: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The title and field share their own column, spaced by Margin.L, and the buttons come
        // after it.
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.L),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.enter_your_message),
                style = MaterialTheme.typography.titleLarge
            )
            // Indicator lines are transparent when focused, unfocused and disabled, so the field
            // stands out only by its container color and medium shape. singleLine is false, so
            // long messages wrap.
            TextField(
                value = message,
                onValueChange = onMessageEdit,
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                textStyle = MaterialTheme.typography.bodyLarge,
                readOnly = false,
                isError = false,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text
                ),
                shape = MaterialTheme.shapes.medium,
                singleLine = false,
                colors = TextFieldDefaults
                    .colors()
                    .copy(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedIndicatorColor = Color.Transparent,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    )
            )
        }

        // Confirm calls onSubmit first and then onDismiss, so every submit also closes the dialog;
        // cancel dismisses without submitting.
        DialogButtons(
            onConfirm = { onSubmit(); onDismiss() },
            onCancel = { onDismiss() }
        )
    }
}
