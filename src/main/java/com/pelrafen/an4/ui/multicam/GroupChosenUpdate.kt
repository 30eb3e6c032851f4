/*
 * Makes the given container the current group in the multicam model state and sets loading back to
 * idle.
 */
package com.pelrafen.an4.ui.multicam

import com.pelrafen.model.CamerasContainer
import com.pelrafen.utils.ui.Loading
import kotlinx.coroutines.CoroutineScope

internal class GroupChosenUpdate constructor(
    private val model: MulticamModel,
    private val container: CamerasContainer
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If the current state is null, null is written back and no group is recorded.
        model._state.value = model.state.value?.copy(
            loading = Loading.Idle,
            currentGroup = container
        )
    }
}
