/*
 * Renders an editor for an integer as a composable lambda object that runs inside a caller's
 * ColumnScope. It shows the formatted value in a rounded surface, then a row of six step buttons,
 * then the dialog buttons. Each step button reports the constructed value plus its offset through
 * onChange, and the class never stores a new value itself. For later steps to build on earlier
 * ones, the caller must pass the updated value and text in a fresh instance. Confirming writes
 * false into the shared showDialog state, the reverse of SimilarityFieldValue.openDialog.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Forward30
import androidx.compose.material.icons.rounded.Forward5
import androidx.compose.material.icons.rounded.RemoveCircle
import androidx.compose.material.icons.rounded.Replay30
import androidx.compose.material.icons.rounded.Replay5
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.theme.Margin

internal class SimilarityFieldDialog(
    private val formattedValue: String,
    private val onChange: (Int) -> Unit,
    private val value: Int,
    private val showDialog: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    companion object{
        /**
         * Only flips the flag; showing or hiding the dialog is left to whatever composable reads
         * this same state.
         */
        internal fun closeDialog(state: MutableState<Boolean>) {
            state.value = false
        }
    }

    @Composable
    override fun invoke(dialog: ColumnScope) {
        with(dialog){
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium
            ) {
                Text(
                    text = formattedValue,
                    modifier = Modifier
                        .padding(Margin.m),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Buttons appear left to right in list order, from -30 up to +30. For example,
                // value 10 and the Replay5 pair give onChange(5), and the sum is passed on without
                // bounds. Keying remember on onChange, value and pair rebuilds the click lambda
                // whenever any of them changes, so a click never adds its offset to an old value.
                getPairsIcons().forEach { pair ->
                    val onClick = remember(onChange, value, pair) {
                        { onChange(pair.first + value) }
                    }
                    IconButton(
                        onClick = onClick,
                        content = { Icon(imageVector = pair.second, contentDescription = null) }
                    )
                }
            }
            // Only a confirm action is wired, and it closes the dialog through the companion
            // helper.
            DialogButtons(onConfirm = { closeDialog(showDialog) })
        }
    }

    // Step offsets added to the current value, each with its button icon.
    private fun getPairsIcons(): List<Pair<Int, ImageVector>> = listOf(
        -30 to Iconz.Replay30,
        -5 to Iconz.Replay5,
        -1 to Iconz.RemoveCircle,
        1 to Iconz.AddCircle,
        5 to Iconz.Forward5,
        30 to Iconz.Forward30
    )
}
