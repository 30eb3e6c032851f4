/*
 * Shows the result of a loading operation inside animated content. On Success it calls onDismiss.
 * On an Error whose error is a CloudApiError, it draws a surface-colored row with an error icon
 * and the text from descryption. All other Loading values, and errors of other types, draw
 * nothing. The class is private, so it can only be used within this file.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.an4.ui.utils.descryption
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

private class LoadingErrorContent(
    private val onDismiss: () -> Unit
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        loading: Loading
    ) = with(scope) {
        // onDismiss is called during composition, so it runs on every recomposition that sees a
        // Success value.
        when (loading) {
            is Loading.Success -> onDismiss()
            is Loading.Error -> {
                // An error of any other type falls through this check and shows no message.
                if (loading.error is CloudApiError) {
                    // heightIn sets only a minimum, so a long description can make the row taller
                    // than Size.M.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = Size.M)
                            .background(color = MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.medium),
                        horizontalArrangement = Arrangement.spacedBy(Margin.M),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Iconz.Error,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.error
                        )
                        Text(
                            text = descryption(loading.error as CloudApiError)
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
