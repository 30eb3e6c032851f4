/*
 * Shows a face entry's age between two icon buttons and sends every press to the model as a copy
 * of state.data with only the age changed, clamped to 0 through 150.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.ButtonsRegulator

internal class FaceEditAgeContent(
    private val state: FaceListsState,
    private val model: FaceListsModel
) {

    @Composable
    operator fun invoke() {
        // Age is read once per composition. Each delta applies to this value, not to a newer one.
        val age = state.data.age
        // Example: at 150, a delta of 1 gives 151, which is coerced back to 150, so onMetaChanged
        // still gets an unchanged copy.
        ButtonsRegulator(
            leadingIcon = Iconz.Remove,
            trailingIcon = Iconz.Add,
            onIconClick = { delta ->
                model.onMetaChanged(
                    state.data.copy(age = (age + delta).coerceIn(0..150))
                )
            },
            content = { with(AgeText(age)) { invoke() } }
        )
    }

}
