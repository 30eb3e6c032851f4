/*
 * Renders the body of a dialog for editing a plate entry: plate and comment text fields, an expiry
 * field, a status area and save/cancel buttons. Values are read from state, and every edit is sent
 * to model, so what is shown changes only after the model updates state. One loading value drives
 * both the red highlighting of each field and the status area below them. Saving is handed to
 * onSaved, and the dialog is closed by onDismiss once loading turns into Success.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.rounded.Create
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.an4.ui.utils.descryption
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
internal fun ColumnScope.PlateEditDialogContent(
    state: PlateListsState,
    loading: Loading,
    numberFieldErrors: Set<CloudApiError.Reason>,
    model: PlateListsModel,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.S),
        horizontalAlignment = Alignment.Start
    ) {
        // The field shows state.plate rather than keeping its own text, so typing only appears
        // after model.onPlateChanged updates the state.
        RichTextField(
            value = state.plate,
            onValueChange = { model.onPlateChanged(it) },
            label = stringResource(R.string.auto_number),
            placeholder = stringResource(R.string.auto_number),
            keyboardType = KeyboardType.Text,
            leadingIcon = { Icon(Iconz.Edit, contentDescription = null) },
            isError = (loading as? Loading.Error)?.error?.let {
                // The caller decides which reasons count as plate errors through
                // numberFieldErrors. If loading is not Error, the let block does not run. If the
                // error is not a CloudApiError, the check is false. In both cases the elvis gives
                // false, so the field stays normal.
                it is CloudApiError && it.reason in numberFieldErrors
            } ?: false
        )
        RichTextField(
            value = state.comment,
            onValueChange = { model.onCommentChanged(it) },
            label = stringResource(R.string.comment),
            placeholder = stringResource(R.string.comment),
            keyboardType = KeyboardType.Text,
            leadingIcon = { Icon(Iconz.Create, contentDescription = null) },
            isError = (loading as? Loading.Error)?.error?.let {
                // Only LONG_COMMENT marks this field. Any other CloudApiError reason leaves it
                // normal, while the status area below still shows the message.
                it is CloudApiError && it.reason == CloudApiError.Reason.LONG_COMMENT
            } ?: false
        )
        EditBaseField(
            icon = Iconz.DateRange,
            title = stringResource(R.string.expires_at),
            isError = (loading as? Loading.Error)?.error?.let {
                // INCORRECT_EXPIRE marks the expiry field. Its body is built by
                // PlateEditFieldContent from the same state and model.
                it is CloudApiError && it.reason == CloudApiError.Reason.INCORRECT_EXPIRE
            } ?: false,
            content = { PlateEditFieldContent(state, model).Content() }
        )
        // Closes the dialog once saving succeeds, shows API errors otherwise
        AnimatedContent(
            targetState = loading,
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) {
            // Any loading value other than Success or Error leaves the status area empty.
            when (it) {
                is Loading.Success -> onDismiss()
                is Loading.Error ->
                    if (it.error is CloudApiError) {
                        // The row appears only for a CloudApiError. Any other error leaves the
                        // area empty and highlights no field, because every field check also
                        // requires a CloudApiError.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = Size.M)
                                .background(
                                    MaterialTheme.colorScheme.surface,
                                    MaterialTheme.shapes.medium
                                ),
                            horizontalArrangement = Arrangement.spacedBy(Margin.M),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Iconz.Error,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error
                            )
                            Text(text = descryption(it.error as CloudApiError))
                        }
                    }
                else -> Unit
            }
        }
    }
    // The buttons sit outside the inner Column, in the caller's ColumnScope, so they follow the
    // fields without the Margin.S spacing. Confirm passes onSaved on as it is, and cancel calls
    // onDismiss.
    DialogButtons(
        confirmText = R.string.save,
        onConfirm = onSaved,
        onCancel = { onDismiss() }
    )
}
