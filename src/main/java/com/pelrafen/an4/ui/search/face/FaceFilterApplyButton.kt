/*
 * Renders the face filter's search button, a medium-shaped Button labelled with the search string
 * that calls onApply on each click. FaceFilterContent creates one inside its AnimatedVisibility,
 * so the button exists only while that visibility holds.
 */
package com.pelrafen.an4.ui.search.face

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

/**
 * Wraps onApply as a composable that takes the AnimatedVisibilityScope given to AnimatedVisibility
 * content.
 */
class FaceFilterApplyButton(
    private val onApply: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Button(
            shape = MaterialTheme.shapes.medium,
            onClick = { onApply() },
            content = { Text(stringResource(R.string.search)) }
        )
    }
}
