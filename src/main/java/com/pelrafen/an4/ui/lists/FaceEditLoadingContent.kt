/*
 * Turns the result of saving a face into UI. The caller passes the current Loading value, and this
 * code either calls back to close the dialog or draws an error row. Success calls onDismiss
 * straight from composition.
 */
package com.pelrafen.an4.ui.lists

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

/**
 * Result row of the face edit dialog: a saved face closes the dialog, a CloudApiError shows its
 * message under an error icon; any other state draws nothing.
 */
@Composable
fun FaceEditLoadingContent(
    loading: Loading,
    onDismiss: () -> Unit
) {
    when (loading) {
        is Loading.Success -> onDismiss()
        is Loading.Error -> {
            val error = loading.error
            // An error of any other type draws nothing, so only CloudApiError gets a visible row.
            // The smart cast lets descryption take it as that type.
            if (error is CloudApiError) {
                // heightIn keeps the row at least Size.M tall even for a short message. The
                // background uses the theme's medium shape.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = Size.M)
                        .background(
                            color = MaterialTheme.colorScheme.surface,
                            shape = MaterialTheme.shapes.medium
                        ),
                    horizontalArrangement = Arrangement.spacedBy(Margin.M),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription keeps the icon out of accessibility announcements,
                    // since the text beside it carries the message.
                    Icon(
                        imageVector = Iconz.Error,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(text = descryption(error))
                }
            }
        }
        else -> {}
    }
}
