package com.pelrafen.an4.ui.widget_config

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R

/**
 * The label of the button that asks for the missing permissions.
 */
@Composable
internal fun permissionRequestLabel() {
    Text(text = stringResource(id = R.string.request_permissions))
}
