/*
 * Shows the PTZ presets as chips, and clicking a chip calls model.goPreset with that preset's key.
 * When PtzState marks presets as editable, each chip gets a close icon that writes its key into
 * presetIdToDelete. An extra add chip then sets showPresentNameInputDialog to true. This class
 * only writes those two states.
 */
package com.pelrafen.an4.ui.ptz

import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Chip

private class PresetChips(
    private val state: PtzState,
    private val model: PtzModel,
    private val presetIdToDelete: MutableIntState,
    private val showPresentNameInputDialog: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        state.presets.forEach { (key, value) ->
            Chip(
                trailingIcon = { if (state.isPresetsEditable) Iconz.Close else null },
                onTrailingClick = { presetIdToDelete.intValue = key },
                value = (if (value.isEmpty()) " " else value).let { " $key. $it" },
                onClick = { model.goPreset(key) }
            )
        }
        if (state.isPresetsEditable) {
            Chip(
                icon = { Iconz.Add },
                value = stringResource(id = R.string.add_ptz_preset),
                color = MaterialTheme.colorScheme.primary,
                onClick = { showPresentNameInputDialog.value = true }
            )
        }
    }

}
