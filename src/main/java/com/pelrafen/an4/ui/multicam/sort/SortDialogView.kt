/*
 * Shows a dialog where the user reorders cameras by dragging and turns each one on or off through
 * a checkbox or a tap on its row. The dialog reads the rows from model.items. It takes the loading
 * flag from the model's LiveData state, which counts as a fresh SortState until the first value
 * arrives. Confirming calls model.save() and then onSubmit, while cancelling or dismissing calls
 * only onDismiss.
 */
package com.pelrafen.an4.ui.multicam.sort

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.DragDropList
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.theme.Size

@Composable
fun SortDialogView(onSubmit: () -> Unit, onDismiss: () -> Unit) {

    // remember calls sortViewModel() once while this dialog stays in composition, so changes held
    // in the model outlast recompositions.
    val model = remember { App.component.sortViewModel() }
    val state = model.state.observeAsState(initial = SortState()).value

    Dialog1(
        onDismiss = onDismiss,
        title = stringResource(R.string.manual_cameras_sorting),
    ) {
        // The spinner appears only while state.isLoading is true, and the list is still drawn
        // during that time.
        if (state.isLoading) CircularProgressIndicator(modifier = Modifier.size(Size.S))

        // weight(1f, false) lets the list take up to the space its siblings leave, without
        // stretching to fill that space when the list is short.
        val modifier = Modifier.weight(1f, false)

        // canDragOver always returns true, so any row may be dropped onto the position of any
        // other.
        DragDropList(
            modifier = modifier,
            items = model.items,
            onMoved = model::onMove,
            canDragOver = { _, _ -> true },
            itemContent = { isDragging ->
                val item = this
                ListItemPro(
                    title = item.name,
                    selected = isDragging,
                    leadingContent = {
                        Checkbox(
                            checked = item.isEnabled,
                            onCheckedChange = { model.onChange(item.id, it) }, modifier = Modifier.size(Size.T),
                        )
                    },
                    trailingContent = {
                        Icon(
                            imageVector = Icons.Rounded.DragHandle,
                            contentDescription = null,
                        )
                    },
                    onClick = {
                        model.onChange(item.id, !item.isEnabled)
                    }
                )
            }
        )

        DialogButtons(
            onCancel = onDismiss,
            onConfirm = {
                model.save()
                onSubmit()
            },
        ) {
            // The label depends on whether every item is enabled. For an empty list, all() returns
            // true, so "Deselect all" is shown.
            AnimatedContent(targetState = model.items.all { it.isEnabled }) {
                if (it) {
                    TextButton(
                        onClick = model::selectNone,
                        content = { Text("Deselect all") },
                    )
                } else {
                    TextButton(
                        onClick = model::selectAll,
                        content = { Text("Select all") },
                    )
                }
            }
        }
    }
}
