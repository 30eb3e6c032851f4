/*
 * Shows a full-size, centred message saying access to the given navigation target is denied, with
 * the target's name taken from a string resource.
 */
package com.pelrafen.an4.ui.inaccessible

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.ui.utils.NavTarget

/**
 * The box's constraints are never read; only its scope's align modifier is used to centre the
 * text.
 */
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter", "UnusedBoxWithConstraintsScope")
@Composable
fun InaccessibleView(
    navTarget: NavTarget,
) {
    // Background is applied before the scaffold padding, so colour fills the whole area while
    // content is inset.
    Scaffold { paddingValues ->
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(paddingValues)
        ) {
            // navTarget.name is passed to stringResource, so it must be a string resource id; the
            // surrounding message is fixed English text.
            Text(
                text = "Access to screen ${stringResource(navTarget.name)} denied",
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}
