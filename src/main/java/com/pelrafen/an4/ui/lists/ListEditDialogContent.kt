/*
 * Renders the body of a list edit dialog: a name field, extra fields chosen by the model's
 * concrete type, an animated status area, and save and cancel buttons. Field values are read from
 * state, and each edit goes straight to a model callback. The loading value drives the rest: it
 * decides which fields are flagged as errors, whether a cloud error message appears, and when the
 * dialog dismisses itself. Callers pass listNameErrors to choose which cloud error reasons mark
 * the name field.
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
import androidx.compose.material.icons.rounded.Compare
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Title
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.an4.ui.utils.descryption
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * True only when loading is an Error whose cause is a CloudApiError with a reason in reasons. An
 * empty set, a Success, or a non-cloud error all give false.
 */
private fun Loading.isListNameError(reasons: Set<CloudApiError.Reason>): Boolean {
    return this is Loading.Error && this.error is CloudApiError && (error as CloudApiError).reason in reasons
}

/**
 * All inputs are read-only constructor values. The concrete type of model selects the extra
 * fields, and loading with listNameErrors decides what is shown as an error.
 */
internal class ListEditDialogContent(
    private val loading: Loading,
    private val onDismiss: () -> Unit,
    private val onSaved: () -> Unit,
    private val state: ListsState,
    private val listNameErrors: Set<CloudApiError.Reason>,
    private val model: ListsModelBase,
) {

    /**
     * Declared on ColumnScope, so it must be called inside a Column; the outer column stacks the
     * fields, the status area and the buttons in that order.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.s),
            horizontalAlignment = Alignment.Start
        ) {
            // The name field turns red when the loading error's reason is one of listNameErrors.
            RichTextField(
                value = state.listName,
                placeholder = stringResource(id = R.string.list_name),
                label = stringResource(id = R.string.list_name),
                keyboardType = KeyboardType.Text,
                leadingIcon = { Icon(imageVector = Iconz.Title, contentDescription = null) },
                onValueChange = { model.onListNameChanged(it) },
                isError = loading.isListNameError(listNameErrors),
            )
            // The smart cast to PlateListsModel allows onListDescriptionChanged. This field's
            // error flag always checks the DESCRIPTION reason, whatever listNameErrors holds.
            if (model is PlateListsModel) {
                RichTextField(
                    value = state.listDescription,
                    placeholder = stringResource(id = R.string.description),
                    label = stringResource(id = R.string.description),
                    keyboardType = KeyboardType.Text,
                    leadingIcon = { Icon(imageVector = Iconz.Description, contentDescription = null) },
                    onValueChange = { model.onListDescriptionChanged(it) },
                    isError = loading.isListNameError(setOf(CloudApiError.Reason.DESCRIPTION)),
                )
            }
            // Face lists get a similarity row; the ListEditDialogScore built from state and model
            // is invoked at once as its content.
            if (model is FaceListsModel) {
                EditBaseField(
                    icon = Iconz.Compare,
                    title = stringResource(R.string.similarity),
                    content = { ListEditDialogScore(state, model)() }
                )
            }
        }

        // Fades between loading values. Success calls onDismiss, an Error carrying a CloudApiError
        // shows a message row, and every other case renders nothing.
        AnimatedContent(
            targetState = loading,
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) { loading ->
            when (loading) {
                is Loading.Success -> onDismiss.invoke()
                is Loading.Error -> {
                    val error = loading.error
                    // Only CloudApiError produces a visible message; any other error falls to the
                    // empty branch.
                    when (error) {
                        is CloudApiError -> Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = Size.m)
                                .background(
                                    color = MaterialTheme.colorScheme.surface,
                                    shape = MaterialTheme.shapes.medium
                                ),
                            horizontalArrangement = Arrangement.spacedBy(Margin.m),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Iconz.Error,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error,
                            )
                            // The message text comes from descryption(error).
                            Text(descryption(error))
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        // Save only calls onSaved and does not close the dialog; closing happens in the Success
        // branch above once loading changes.
        DialogButtons(
            confirmText = R.string.save,
            onConfirm = onSaved,
            onCancel = { onDismiss() }
        )
    }
}
