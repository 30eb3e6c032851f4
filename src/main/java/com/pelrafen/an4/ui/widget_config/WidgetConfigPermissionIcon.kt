/*
 * Picks a status icon from a MultiplePermissionsState. It shows a done mark when every requested
 * permission is granted and a notifications bell while any is still missing.
 */
package com.pelrafen.an4.ui.widget_config

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
class WidgetConfigPermissionIcon(
    private val permissionState: MultiplePermissionsState
) {

    @Composable
    operator fun invoke() {
        if (permissionState.allPermissionsGranted) {
            // Both icons have a null contentDescription, so they are treated as decorative and
            // accessibility services skip them.
            Icon(
                imageVector = Iconz.Done,
                contentDescription = null
            )
        } else {
            Icon(
                imageVector = Iconz.Notifications,
                contentDescription = null
            )
        }
    }
}
