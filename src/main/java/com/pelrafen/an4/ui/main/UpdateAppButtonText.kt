/*
 * Shows the update-app string resource as text inside a Box that centers it, declared on RowScope
 * so it is called from a Row's content.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

@Composable
fun RowScope.UpdateAppButtonText() {
    // contentAlignment centers the Text within whatever size the Box ends up with.
    Box(contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.update_app))
    }
}
