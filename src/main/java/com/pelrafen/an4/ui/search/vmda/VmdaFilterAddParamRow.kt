/*
 * Draws a row that fills its parent, with a primary-tinted add icon and a label, and the whole row
 * acts as one button that opens a filter dialog. The only state is the MutableState<Boolean>
 * passed in by the caller. This code only ever sets it to true and never back to false, so closing
 * the dialog is left to whoever owns the state.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin

class VmdaFilterAddParamRow(
    private val showDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // fillMaxSize makes the whole available area the tap target, not just the icon and the
        // text.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clickable { openFilterDialog(showDialog) },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The colour is read once so that the icon and the label share the same primary tint.
            val tintColor = MaterialTheme.colorScheme.primary
            Icon(
                imageVector = Iconz.Add,
                contentDescription = null,
                modifier = Modifier.size(Margin.lx),
                tint = tintColor,
            )

            Spacer(modifier = Modifier.size(Margin.s))
            Text(
                text = stringResource(R.string.vmda_add_paramter),
                color = tintColor,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }

    companion object {
        /**
         * Being in the companion object, this can be called without a row instance by any code
         * holding the same state. It is a plain write, so calling it while the flag is already
         * true changes nothing.
         */
        fun openFilterDialog(dialogState: MutableState<Boolean>) {
            dialogState.value = true
        }
    }
}
