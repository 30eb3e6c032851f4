/*
 * Shows a gender field for the face data held in the state, and passes each choice to the model as
 * an updated copy of that data.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.lists.face.FaceListsModel

internal class FaceEditGenderContent(
    private val state: FaceListsState,
    private val model: FaceListsModel
) {
    @Composable
    operator fun invoke() {
        // Copying keeps every other field of the data as it is; only the gender changes.
        GenderField(
            value = state.data.gender,
            onChange = { gender ->
                model.onMetaChanged(
                    state.data.copy(gender = gender)
                )
            },
        )
    }
}
