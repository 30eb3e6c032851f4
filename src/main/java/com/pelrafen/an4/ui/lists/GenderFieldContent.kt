/*
 * Draws a clickable row with the current gender label and a down-arrow icon, and tapping it sets
 * the shared showDialog state to true. The class only raises that flag and never sets it back to
 * false. The label is looked up by using value as a key in the genders map, whose values are
 * passed to stringResource as resource ids.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Выпадающий список (с кнопкой, текущим значением и иконкой-стрелкой).
 * По клику отображается диалоговое окно для выбора нового значения.
 */
class GenderFieldContent(
    private val showDialog: MutableState<Boolean>,
    private val value: String
) {
    /**
     * Composable, отображающий выпадающий список.
     */
    @Composable
    operator fun invoke() {
        // The whole padded row is the click target, and a tap only sets the flag, so whatever
        // closes the dialog has to reset it to false.
        Row(
            modifier = Modifier
                .padding(start = Margin.mx, top = Margin.s, end = Margin.s, bottom = Margin.s)
                .clickable { openDialog(showDialog) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An unknown or empty value is not a key in genders, so the label of the map's first
            // entry is shown as the default; if genders were empty, first() would throw.
            Text(
                text = stringResource(
                    id = genders[value] ?: genders.values.first()
                ),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Font.m,
                fontWeight = FontWeight.SemiBold,
            )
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

    /**
     * Because it is in the companion, it can be called without an instance, as long as the caller
     * passes the same MutableState.
     */
    companion object {
        /**
         * Показать окно выбора пола.
         */
        fun openDialog(showDialog: MutableState<Boolean>) {
            // Показать диалог
            showDialog.value = true
        }
    }
}
