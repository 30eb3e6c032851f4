/*
 * Draws a value string centered in the enclosing Box, using the theme's onBackground color and
 * titleSmall style; being a BoxScope extension, Content can only be called inside a Box content
 * lambda.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class PrefRegulatorValueContent(
    private val value: String
){
    @Composable
    fun BoxScope.Content() {
        val modifier = Modifier.align(Alignment.Center)
        Text(
            modifier = modifier,
            text = value,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
