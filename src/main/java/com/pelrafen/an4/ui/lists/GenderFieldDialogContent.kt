/*
 * Renders a single-choice gender picker inside a dialog column: one row per entry of genders, each
 * with a radio button and a localized label, followed by DialogButtons with only a cancel action.
 * The checked radio is the one whose gender string equals value, which is fixed at construction.
 * Clicking a row or its radio runs the same steps: hide the dialog through showDialog, then pass
 * the chosen gender to onChange. Cancel only hides the dialog and leaves the value unchanged.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.utils.ui.DialogButtons

/**
 * Диалоговое окно со списком значений пола и радиокнопками для выбора одного
 * значения из списка.
 *
 * Значение выбирается при помощи радиокнопки или нажатием на строку с ним.
 */
class GenderFieldDialogContent(
    private val onChange: (String) -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val value: String
) {
    /**
     * Содержимое диалогового окна выбора пола.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // selectableGroup marks the rows as one radio group, so accessibility services treat the
        // options as mutually exclusive.
        Column(
            modifier = Modifier
                .selectableGroup(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each pair holds the stored gender string and a string resource id for its label; if
            // value matches no entry, no radio is checked.
            genders.forEach { (gender, label) ->
                Row(
                    modifier = Modifier
                        .clickable { selectGenderByLabel(onChange, showDialog, gender) }
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checked state is not kept here but redrawn from value, so it changes
                    // only when the caller supplies a new value.
                    RadioButton(
                        selected = gender == value,
                        // Выбрать новое значение
                        onClick = { selectGenderByRadio(onChange, showDialog, gender) }
                    )
                    Text(
                        text = stringResource(id = label)
                    )
                }
            }
        }
        DialogButtons(
            onCancel = { closeDialog(showDialog) }
        )
    }

    companion object {
        /**
         * Переключить радиокнопку.
         */
        fun selectGenderByRadio(
            onChange: (String) -> Unit,
            showDialog: MutableState<Boolean>,
            gender: String
        ) {
            // Скрыть диалог
            showDialog.value = false
            // showDialog is cleared before onChange runs, so the handler already sees the dialog
            // as closed.
            onChange(gender)
        }

        // Кликом по строке выбрать значение
        fun selectGenderByLabel(
            onChange: (String) -> Unit,
            showDialog: MutableState<Boolean>,
            gender: String
        ) {
            // Скрыть диалог
            showDialog.value = false
            // Same steps in the same order as selectGenderByRadio, so row and radio clicks behave
            // alike.
            onChange(gender)
        }

        /**
         * Закрыть окно выбора пола.
         */
        fun closeDialog(showDialog: MutableState<Boolean>) {
            // Скрыть диалог
            showDialog.value = false
        }
    }
}
