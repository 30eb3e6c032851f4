/*
 * Shows a text button that requests the permissions still missing from a MultiplePermissionsState,
 * and shows nothing once all of them are granted.
 */
package com.pelrafen.an4.ui.widget_config

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
class WidgetConfigPermissionButton(
    private val permissionState: MultiplePermissionsState
) {

    @Composable
    operator fun invoke() {
        if (!permissionState.allPermissionsGranted) {
            // Keyed on permissionState, so the same click lambda is kept across recompositions
            // until a different state object is passed in.
            val permissionRequest = remember(permissionState) {
                { launchPermissionRequest(permissionState) }
            }
            TextButton(
                onClick = permissionRequest
            ) {
                permissionRequestLabel()
            }
        }
    }

    companion object {
        fun launchPermissionRequest(
            permissionState: MultiplePermissionsState
        ) {
            permissionState.launchMultiplePermissionRequest()
        }
    }
}
