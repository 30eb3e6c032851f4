/*
 * Adapts VmdaFilterRows into column content, passing the model straight through.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class VmdaFilterRowsPanel(
    private val model: VmdaModel
) {

    @Composable
    operator fun ColumnScope.invoke() {
        VmdaFilterRows(model = model)
    }
}
