package com.pelrafen.an4.ui.lists

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.lists.face.FaceListsModel

private class GenderFieldContent(
    private val state: FaceListsState,
    private val model: FaceListsModel
) {
    @Composable
    operator fun invoke() {
        // A gender pick copies state.data with only gender replaced and keeps the other fields.
        GenderField(
            gender = state.data.gender,
            onSelected = { gender ->
                model.onMetaChanged(
                    state.data.copy(gender = gender)
                )
            },
        )
    }
}
