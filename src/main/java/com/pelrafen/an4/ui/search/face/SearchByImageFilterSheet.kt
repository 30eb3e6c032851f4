/*
 * Renders the filter bottom sheet's body into a caller-supplied ColumnScope, using the face model,
 * a coroutine scope and the sheet state given at construction. The callback handed to the face
 * filter view refreshes the model and then launches the sheet's hide on the scope.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the filters bottom sheet: a centered title followed by the face filter view.
 */
class SearchByImageFilterSheet(
    private val model: FaceModel,
    private val scope: CoroutineScope,
    private val state: SheetState
) {
    /**
     * The column scope comes in as a parameter rather than a receiver, so each child reaches align
     * through with(columnScope).
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(
            text = stringResource(id = R.string.filters),
            modifier = with(columnScope) { Modifier.align(Alignment.CenterHorizontally) },
            style = MaterialTheme.typography.headlineSmall
        )
        FaceFilterView(
            with(columnScope) { Modifier.align(Alignment.CenterHorizontally) },
            model,
            {
                // Refresh is called synchronously first; hide() suspends, so it needs the launched
                // coroutine.
                model.refresh()
                // Close the sheet once the filters are applied
                scope.launch { state.hide() }
            }
        )
    }
}
