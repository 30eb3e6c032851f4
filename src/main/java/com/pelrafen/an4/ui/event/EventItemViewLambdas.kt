/*
 * Holds three row-scoped composable lambdas that each emit a single Text, so they fit any content
 * slot typed RowScope.() -> Unit.
 */
package com.pelrafen.an4.ui.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

internal val outlinedReview: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.review)
    )
}

/**
 * Renders exactly what outlinedReview renders; the parentheses around the function type do not
 * change it.
 */
internal val outlinedReviewHighlighted: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.review)
    )
}

/**
 * The label is a fixed literal rather than a string resource, so it is not localized.
 */
internal val textReopen: @Composable RowScope.() -> Unit = {
    Text(
        text = "reopen"
    )
}
