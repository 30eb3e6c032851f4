/*
 * Shows a floating action button with the filter icon; a tap sets the shared flag to true, the
 * same flag the filter rows content clears on closing.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class VmdaSearchFabContent(
    private val showFilterDialog: MutableState<Boolean>
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        FloatingActionButton(
            onClick = { showFilterDialog(showFilterDialog) }
        ) {
            VmdaFilterIcon()
        }
    }

    private fun showFilterDialog(mutableState: MutableState<Boolean>) {
        mutableState.value = true
    }
}
