/*
 * Captures every argument of one AlertDialog call as fields so the same dialog can be emitted
 * again later from its composable invoke.
 */
package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties

// Re-invokes AlertDialog with the arguments and recomposition flags it was first called with.
class AlertDialogWrapper(
    val onDismissRequest: () -> Unit,
    val confirmButton: @Composable () -> Unit,
    val modifier: Modifier,
    val dismissButton: (@Composable () -> Unit)?,
    val icon: (@Composable () -> Unit)?,
    val title: (@Composable () -> Unit)?,
    val text: (@Composable () -> Unit)?,
    val shape: Shape,
    val containerColor: Color,
    val iconContentColor: Color,
    val titleContentColor: Color,
    val textContentColor: Color,
    val tonalElevation: Dp,
    val properties: DialogProperties,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) {

    /**
     * Runs only inside a composition, since AlertDialog is composable; each call emits the dialog
     * anew from the stored fields.
     */
    @Composable
    operator fun invoke(): Unit {
        // Arguments go by name, so the constructor's field order need not match AlertDialog's;
        // nullable slots such as dismissButton, icon, title and text pass through as they are, so
        // a null one reaches AlertDialog as null.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = confirmButton,
            modifier = modifier,
            dismissButton = dismissButton,
            icon = icon,
            title = title,
            text = text,
            shape = shape,
            containerColor = containerColor,
            iconContentColor = iconContentColor,
            titleContentColor = titleContentColor,
            textContentColor = textContentColor,
            tonalElevation = tonalElevation,
            properties = properties,
        )
    }
}
