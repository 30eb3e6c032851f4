package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Wraps VmdaFilterImage so it can be called as ColumnScope content: the first slot of the VMDA
 * filter layout.
 */
class FilterLayoutFirstSlot(
    private val model: VmdaModel
) {

    @Composable
    operator fun ColumnScope.invoke() {
        VmdaFilterImage(model = model)
    }
}
