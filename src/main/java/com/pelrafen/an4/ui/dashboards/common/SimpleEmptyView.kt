/*
 * Shows the empty-state message from the no_values string resource in a full-width box, anchored
 * to the top start corner.
 */
package com.pelrafen.an4.ui.dashboards.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.EmptyView

@Composable
fun SimpleEmptyView() {
    // Filling the width with TopStart alignment places EmptyView at the leading top edge instead
    // of centering it.
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        EmptyView(
            message = stringResource(R.string.no_values)
        )
    }
}
