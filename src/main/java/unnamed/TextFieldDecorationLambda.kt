/*
 * Wraps a Material text field decoration box as a composable lambda: the constructor captures
 * every argument, and each invocation forwards them unchanged to
 * TextFieldDefaults.TextFieldDecorationBox. The file-level opt-in is required because that API is
 * marked ExperimentalMaterialApi.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.VisualTransformation

class TextFieldDecorationLambda(
    val defaults: TextFieldDefaults,
    val label: String,
    val innerTextField: @Composable (() -> Unit),
    val enabled: Boolean,
    val singleLine: Boolean,
    val visualTransformation: VisualTransformation,
    val interactionSource: InteractionSource,
    val isError: Boolean,
    val leadingIcon: @Composable (() -> Unit)?,
    val trailingIcon: @Composable (() -> Unit)?,
    val placeholder: @Composable (() -> Unit)?,
    val labelContent: @Composable (() -> Unit)?,
    val colors: TextFieldColors,
    val contentPadding: PaddingValues,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Eleven arguments are passed by position, so reordering the fields or the callee's
        // parameters changes which slot each value lands in; only colors and contentPadding are
        // named.
        defaults.TextFieldDecorationBox(
            label,
            innerTextField,
            enabled,
            singleLine,
            visualTransformation,
            interactionSource,
            isError,
            leadingIcon,
            trailingIcon,
            placeholder,
            labelContent,
            colors = colors,
            contentPadding = contentPadding,
        )
    }
}
