/*
 * Shows the current formatted value as bold text followed by a small down-arrow in the primary
 * color, as a parameterless composable lambda object. The whole padded row is clickable, and a tap
 * only writes true into the showDialog state. SimilarityFieldDialog.closeDialog writes false into
 * a state of the same type, so passing one MutableState to both lets this row and that dialog
 * toggle the same flag.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

internal class SimilarityFieldValue(
    private val showDialog: MutableState<Boolean>,
    private val formattedValue: String
) : @Composable () -> Unit {

    companion object {
        /**
         * Setting true while the flag is already true leaves the state unchanged, so repeated taps
         * have no further effect.
         */
        internal fun openDialog(state: MutableState<Boolean>) {
            state.value = true
        }

    }

    @Composable
    override fun invoke() {
        // Padding comes before clickable in the modifier chain, so the outer margin is not part of
        // the tap target; only the inner area holding the text and icon responds.
        Row(
            modifier = Modifier
                .padding(
                    start = Margin.mx,
                    top = Margin.s,
                    end = Margin.s,
                    bottom = Margin.s
                )
                .clickable { openDialog(showDialog) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = formattedValue,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Font.mx,
                fontWeight = FontWeight.SemiBold
            )
            // Padding before size makes the icon take Size.t plus Margin.m of width, with the
            // extra space on its end side.
            Icon(
                imageVector = Iconz.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = Margin.m)
                    .size(Size.t),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
