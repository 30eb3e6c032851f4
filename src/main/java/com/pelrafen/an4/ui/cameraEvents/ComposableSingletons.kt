/*
 * Defines composable lambdas stored as top-level values for the camera events screen. They are a
 * help button that opens a dialog explaining the plate format, a search label for a RowScope slot,
 * and a centered title row made of a search icon and heading text. Only the help button holds
 * state: a remembered dialog flag local to each place it is composed.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Each composition site remembers its own flag, so two copies of this button open their dialogs
 * independently. The icon is drawn at half alpha and has no content description.
 */
internal val plateFormatHelpButton: @Composable () -> Unit = {
    var showExplanationDialog by remember { mutableStateOf(false) }

    IconButton(
        modifier = Modifier.size(Size.t),
        onClick = { showExplanationDialog = true },
        content = {
            Icon(
                modifier = Modifier.alpha(alpha = 0.5f),
                imageVector = Iconz.Help,
                contentDescription = null,
            )
        },
    )

    if (showExplanationDialog) {
        // The dialog is composed only while the flag is true; dismissing it and pressing the
        // OK button both clear the flag, so either one closes it.
        Dialog1(
            onDismiss = { showExplanationDialog = false },
            content = {
                Text(
                    text = stringResource(R.string.car_plate_format_help),
                    style = MaterialTheme.typography.bodyLarge,
                )
                DialogButtons(
                    onConfirm = { showExplanationDialog = false },
                )
            },
        )
    }
}

/**
 * Typed as a RowScope extension so it can be passed where a RowScope content lambda is expected,
 * such as a Material3 button's content slot.
 */
internal val searchText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.search))
}

internal val eventsSearchTitle: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(Size.ms),
        contentAlignment = Alignment.TopStart,
    ) {
        // The box's TopStart alignment is overridden here by align(Center), so the row sits in the
        // middle of the full-width, fixed-height box.
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(Margin.m),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has a null content description, so accessibility services announce only the
            // text beside it.
            Icon(
                modifier = Modifier.size(Size.t),
                imageVector = Iconz.Search,
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.events_search),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
