package com.pelrafen.utils.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

/**
 * Under the "permissions required" message: the state of each permission asked for, a button that
 * asks again and one that opens the app's system settings, where a permission the user refused for
 * good can still be granted. The settings screen is started for [requestCode] when [context] is an
 * activity.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun MultiplePermissionsContent(
    permissionsState: MultiplePermissionsState,
    context: Context,
    permissions: Map<String, String>,
    requestCode: Int,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.Start,
    ) {
        permissionsState.permissions.forEach { state ->
            PermissionStateView(state = state, permissions = permissions)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(Margin.m)) {
            TextButton(onClick = { permissionsState.launchMultiplePermissionRequest() }) {
                Text(text = stringResource(R.string.retry))
            }
            TextButton(onClick = { openAppSettings(context, requestCode) }) {
                Text(text = stringResource(R.string.settings))
            }
        }
    }
}

private fun openAppSettings(context: Context, requestCode: Int) {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null),
    )
    if (context is Activity) {
        @Suppress("DEPRECATION")
        context.startActivityForResult(intent, requestCode)
    } else {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
