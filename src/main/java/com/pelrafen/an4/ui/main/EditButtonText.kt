/*
 * Shows the edit string resource as text inside a Row, with its first character upper-cased.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

@Composable
fun RowScope.EditButtonText() {
    val name = stringResource(id = R.string.edit)
    // The empty check keeps name[0] from throwing; otherwise only the first character changes,
    // e.g. "edit" becomes "Edit".
    val nameUp = if (name.isNotEmpty()) {
        name[0].toString().uppercase() + name.substring(1)
    } else {
        name
    }

    Text(text = nameUp)
}
