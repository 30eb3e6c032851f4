/*
 * Builds the scrollable body of a dialog for editing a face entry's metadata, with the face image,
 * text fields, gender and age sections, a loading area and save/cancel buttons. Every text edit
 * copies state.data with one field replaced and hands the copy to model.onMetaChanged. When
 * loading holds a Loading.Error whose error is a CloudApiError, only the field matching that
 * error's reason is marked as an error. The buttons sit below the scrolling column, in the
 * caller's ColumnScope.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.rounded.PersonOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin

/**
 * state and loading are fixed when the instance is built, so the fields show the values this
 * instance was given; typed changes appear only once an instance with newer state is composed.
 */
class FaceEditDialogContent(
    private val onDismiss: () -> Unit,
    private val onSaved: () -> Unit,
    private val state: FaceListsState,
    private val loading: Loading,
    private val model: FaceListsModel,
) {

    /**
     * Takes a ColumnScope because Modifier.weight exists only in that scope, so this must be
     * called from inside a Column that also receives the buttons.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // One scroll state feeds both the scrollbar and the scroll modifier, so the scrollbar
        // follows the actual scroll position.
        val scrollState = rememberScrollState()
        // weight(1f) lets this column take only the height left over in the parent, which keeps
        // the DialogButtons below it on screen however long the form gets.
        Column(
            modifier = with(scope) { Modifier.weight(1f) }
                .verticalScrollbar(scrollState)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(Margin.S),
            horizontalAlignment = Alignment.Start,
        ) {
            SimpleFaceView(
                image = state.faceLink
            )
            // The lambda is remembered with state as a key, so a new state builds a new lambda;
            // without that key it would copy an old state.data and wipe edits made to other fields
            // since then.
            RichTextField(
                value = state.data.name,
                onValueChange = remember(model, state) {
                    { name: String -> updateName(model, state, name) }
                },
                label = stringResource(R.string.name),
                placeholder = stringResource(R.string.name),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.NAME_LENGTH)
            )
            RichTextField(
                value = state.data.surname,
                onValueChange = remember(model, state) {
                    { surname: String -> updateSurname(model, state, surname) }
                },
                label = stringResource(R.string.surname),
                placeholder = stringResource(R.string.surname),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.LONG_SURNAME)
            )
            // A new FaceEditGenderContent is built each time this content lambda composes and is
            // invoked at once with (), sharing the same state and model as the text fields.
            EditBaseField(
                icon = Iconz.PersonOutline,
                title = stringResource(R.string.gender),
                content = {
                    FaceEditGenderContent(
                        state = state,
                        model = model
                    )()
                }
            )
            EditBaseField(
                icon = Iconz.PersonOutline,
                title = stringResource(R.string.age),
                content = {
                    FaceEditAgeContent(
                        state = state,
                        model = model
                    )()
                }
            )
            RichTextField(
                value = state.data.title,
                onValueChange = remember(model, state) {
                    { title: String -> updateTitle(model, state, title) }
                },
                label = stringResource(R.string.title),
                placeholder = stringResource(R.string.title),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.LONG_TITLE)
            )
            RichTextField(
                value = state.data.department,
                onValueChange = remember(model, state) {
                    { department: String -> updateDepartment(model, state, department) }
                },
                label = stringResource(R.string.department),
                placeholder = stringResource(R.string.department),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.LONG_DEPARTMENT)
            )
            RichTextField(
                value = state.data.comment,
                onValueChange = remember(model, state) {
                    { comment: String -> updateComment(model, state, comment) }
                },
                label = stringResource(R.string.comment),
                placeholder = stringResource(R.string.comment),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.LONG_COMMENT)
            )
            RichTextField(
                value = state.data.additionalComment,
                onValueChange = remember(model, state) {
                    { additionalComment: String -> updateAdditionalComment(model, state, additionalComment) }
                },
                label = stringResource(R.string.additional_comment),
                placeholder = stringResource(R.string.additional_comment),
                keyboardType = KeyboardType.Text,
                leadingIcon = {},
                isError = hasReason(CloudApiError.Reason.LONG_ADD_COMMENT)
            )
            // The animation runs when loading changes to an unequal value; the outgoing and
            // incoming FaceEditLoadingContent then fade across each other.
            AnimatedContent(
                targetState = loading,
                transitionSpec = { fadeTransition() }
            ) { targetLoading ->
                FaceEditLoadingContent(
                    loading = targetLoading,
                    onDismiss = onDismiss
                )
            }
        }
        // Placed outside the scrolling column so the buttons stay visible; saving calls onSaved
        // directly, with no check of the field values here.
        DialogButtons(
            confirmText = R.string.save,
            onConfirm = onSaved,
            onCancel = { onDismiss() }
        )
    }

    /**
     * Returns true only when loading is Loading.Error, its error is a CloudApiError and the
     * reasons are equal; any other loading value, or an error of another type, gives false.
     */
    private fun hasReason(reason: CloudApiError.Reason): Boolean {
        val error = (loading as? Loading.Error)?.error
        if (error is CloudApiError) {
            return error.reason == reason
        }
        return false
    }

    /**
     * Each helper copies the whole state.data and changes one field, so the values of the other
     * fields come from the state passed in.
     */
    companion object {
        fun updateName(model: FaceListsModel, state: FaceListsState, name: String) {
            model.onMetaChanged(state.data.copy(name = name))
        }

        fun updateSurname(model: FaceListsModel, state: FaceListsState, surname: String) {
            model.onMetaChanged(state.data.copy(surname = surname))
        }

        fun updateTitle(model: FaceListsModel, state: FaceListsState, title: String) {
            model.onMetaChanged(state.data.copy(title = title))
        }

        fun updateDepartment(model: FaceListsModel, state: FaceListsState, department: String) {
            model.onMetaChanged(state.data.copy(department = department))
        }

        fun updateComment(model: FaceListsModel, state: FaceListsState, comment: String) {
            model.onMetaChanged(state.data.copy(comment = comment))
        }

        fun updateAdditionalComment(model: FaceListsModel, state: FaceListsState, additionalComment: String) {
            model.onMetaChanged(state.data.copy(additionalComment = additionalComment))
        }

        /**
         * Written as an extension on AnimatedContentTransitionScope so it can be called inside
         * transitionSpec, whose receiver is that scope; fadeIn and fadeOut run at the same time.
         */
        fun AnimatedContentTransitionScope<*>.fadeTransition() =
            fadeIn() togetherWith fadeOut()
    }
}
