/*
 * Draws a column of floating map buttons that report what the user wants as MapAction values
 * through onAction: layers, my location, show all and a zoom in/out pair. The location button
 * depends on the runtime permission held in Accompanist's PermissionState. When the permission is
 * already granted it sends MyLocation at once. Otherwise it asks for the permission, and an effect
 * keyed on the permission status sends MyLocation once the grant arrives. The two private helpers
 * style the buttons: MapButton draws a standalone elevated button, and MapBtnZoom draws a bare
 * icon button placed inside a shared card.
 */
package com.pelrafen.an4.ui.multicam.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.CenterFocusWeak
import androidx.compose.material.icons.rounded.Layers
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted

/**
 * The opt-in is needed because PermissionState and its status belong to Accompanist's experimental
 * permissions API.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MapControls(
    modifier: Modifier = Modifier,
    permissionState: PermissionState,
    onAction: (MapAction) -> Unit,
) {
    // The caller's modifier is chained after the column's own wrap, alpha and padding, so it adds
    // to them rather than replacing them.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .alpha(0.9f)
            .padding(Margin.mx)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MapButton(
            icon = Iconz.Layers,
            onClick = {
                onAction(MapAction.Layers)
            },
        )
        // set once a permission request was started from the location button
        val requested = remember { mutableStateOf(false) }
        // The status is read during composition, so a new status recomposes this function and
        // changes the effect's key.
        val status = permissionState.status

        // Runs on first composition and again whenever the permission status changes, such as
        // after the user answers the system dialog. The requested check keeps the first run from
        // firing MyLocation before the button was pressed.
        LaunchedEffect(key1 = status) {
            // Traced for a grant: a tap sets requested to true, the status changes from denied to
            // granted, the effect sends MyLocation once and resets requested to false.
            if (requested.value && status.isGranted) onAction(MapAction.MyLocation)
            requested.value = false
        }

        MapButton(
            icon = Iconz.MyLocation,
            onClick = {
                if (permissionState.status.isGranted) {
                    // With the permission already granted, no request is made and requested stays
                    // false.
                    onAction(MapAction.MyLocation)
                } else {
                    // Set before launching the request so the effect, rerun by the status change,
                    // knows the change came from this button.
                    requested.value = true
                    // The user's answer arrives as a new permissionState.status, which recomposes
                    // this function and restarts the effect above.
                    permissionState.launchPermissionRequest()
                }
            },
        )
        // Sends ZoomAll, leaving it to the map's handler to fit the view to everything shown.
        MapButton(
            icon = Iconz.CenterFocusWeak,
            onClick = {
                onAction(MapAction.ZoomAll)
            },
        )
        // Zoom buttons share one card with the same surface and primary colors as MapButton, so
        // the pair reads as a single control.
        ElevatedCard(modifier = Modifier
            .padding(Margin.s),
            colors = CardDefaults.elevatedCardColors().copy(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.primary,
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each tap sends one ZoomIn or ZoomOut, and the receiver of onAction decides how
                // large the step is.
                MapBtnZoom(
                    icon = Iconz.Add, onClick = {
                        onAction(MapAction.ZoomIn)
                    })
                MapBtnZoom(
                    icon = Iconz.Remove, onClick = {
                        onAction(MapAction.ZoomOut)
                    })
            }
        }
    }
}

@Composable
private fun MapButton(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // A fixed Size.m with only Margin.s content padding keeps every map button the same square
    // size as the zoom buttons. The caller's modifier is appended last.
    ElevatedButton(onClick = onClick,
        shape = MaterialTheme.shapes.medium,
        contentPadding = PaddingValues(Margin.s),
        modifier = Modifier
            .padding(Margin.s)
            .size(Size.m)
            .then(modifier),
        colors = ButtonDefaults.elevatedButtonColors().copy(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.primary,
        )) {
        // The null contentDescription leaves these buttons without a spoken label.
        Icon(
            imageVector = icon,
            contentDescription = null,
        )
    }
}

@Composable
private fun MapBtnZoom(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // Plain IconButton; the surrounding card supplies background and elevation.
    IconButton(
        modifier = Modifier
            .size(Size.m)
            .then(modifier),
        onClick = onClick,
    ) {
        Icon(imageVector = icon, contentDescription = null)
    }
}
