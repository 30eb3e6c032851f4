/*
 * Renders an integer age as centered small title text in the onBackground color; invoke is an
 * extension on BoxScope, so it can only be called inside a Box content lambda.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class AgeText(
    private val age: Int
) {

    @Composable
    operator fun BoxScope.invoke() {
        Text(
            text = age.toString(),
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleSmall
        )
    }

}
