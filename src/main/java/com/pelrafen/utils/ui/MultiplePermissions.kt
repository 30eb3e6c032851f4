/*
 * Shows the given content only once every permission named by the map keys is granted; otherwise
 * it shows a warning EmptyView that hosts MultiplePermissionsContent with the state, context, map
 * and request code. A lifecycle observer, added inside a DisposableEffect and removed when that
 * effect is disposed, launches the multiple-permission request on every ON_START event.
 * PermissionStateView draws one permission as a row: an icon picked by permission name, a title
 * taken from the map's value, and a tint that reflects whether it is granted.
 */
package com.pelrafen.utils.ui

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PermDeviceInformation
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * @param content Root content, which show when all permissions are granted
 * @param messageId Message to display if any of the permissions is not granted
 * @param requestCode Request code, passed to the permissions content
 * @param permissions The set of ([Manifest.permission.*]) the states of which you want to check,
 *  where key - permission name, value - permission description
 */
@ExperimentalPermissionsApi
@Composable
fun MultiplePermissions(
    content: @Composable () -> Unit,
    messageId: Int,
    requestCode: Int,
    permissions: Map<String, String>
) {
    // Only the map keys are requested here; the values serve as display titles in
    // PermissionStateView.
    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions.keys.toList()
    )

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so a new owner disposes the old observer before a fresh one is
    // attached to the new lifecycle.
    DisposableEffect(key1 = lifecycleOwner) {
        observeLifecycleForPermissions(lifecycleOwner, permissionsState)
    }

    // all returns true for an empty list, so an empty permissions map shows content straight away
    // and never shows the warning view.
    when (permissionsState.permissions.all { it.status.isGranted }) {
        true -> {
            /*
            Nº1 -> Permission has been already granted
             */
            content()
        }
        else -> {
            /*
            Nº2 -> If you have never (or not currently) granted this permission,
            ask the user for access
             */
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The state, context, map and request code are forwarded unchanged, so the nested
                // content sees the same state object that this function checks.
                EmptyView(
                    vector = Icons.Default.WarningAmber,
                    message = stringResource(id = messageId),
                    content = {
                        MultiplePermissionsContent(
                            permissionsState,
                            context,
                            permissions,
                            requestCode
                        )
                    }
                )
            }
        }
    }
}

/**
 * The with block's last expression, the anonymous DisposableEffectResult, is the return value that
 * DisposableEffect stores and later disposes.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun observeLifecycleForPermissions(
    lifecycleOwner: LifecycleOwner,
    permissionsState: MultiplePermissionsState
) = with(lifecycleOwner.lifecycle) {
    val observer = LifecycleEventObserver { _, event ->
        onLifecycleEvent(permissionsState, event)
    }.apply {
        // A LifecycleRegistry replays events up to its current state to a newly added observer, so
        // an owner that has already started triggers ON_START and a request on first composition.
        addObserver(this)
    }
    object : DisposableEffectResult {
        override fun dispose() {
            // Removes the same observer instance that was added, which stops further requests
            // after the effect leaves composition.
            removeObserver(observer)
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
private fun onLifecycleEvent(
    permissionsState: MultiplePermissionsState,
    event: Lifecycle.Event
) {
    when (event) {
        // This fires on every ON_START, including a return from the background, and the request is
        // launched whatever the current grant status is.
        Lifecycle.Event.ON_START -> {
            permissionsState.launchMultiplePermissionRequest()
        }
        else -> Unit
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionStateView(
    modifier: Modifier = Modifier,
    state: PermissionState,
    permissions: Map<String, String>
) {
    // Only camera, fine location and notifications get their own icon; every other permission
    // falls back to the generic device icon.
    val icon: ImageVector = when (state.permission) {
        Manifest.permission.CAMERA -> Icons.Default.CameraAlt
        Manifest.permission.ACCESS_FINE_LOCATION -> Icons.Default.LocationOn
        Manifest.permission.POST_NOTIFICATIONS -> Icons.Default.Notifications
        else -> Icons.Default.PermDeviceInformation
    }
    // If the map has no entry for this permission, the raw permission string is shown as the title
    // instead.
    val title = permissions[state.permission] ?: state.permission
    // Granted permissions use the primary colour and missing ones use the error colour, so the
    // icon alone shows the status.
    val tint = if (state.status.isGranted) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.error
    }
    Row(
        modifier = Modifier.then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so accessibility services announce only the title
        // text.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(Size.tx),
            tint = tint
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.t),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
