/*
 * Wraps InfoButtonIcon in an IconButton sized to Size.S and passes each click straight to the
 * caller's handler.
 */
package com.pelrafen.an4.ui.utils

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.utils.ui.theme.Size

@Composable
fun InfoButton(onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(Size.S)) {
        InfoButtonIcon()
    }

}
