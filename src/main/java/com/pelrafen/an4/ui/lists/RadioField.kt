package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.pelrafen.utils.ui.theme.Margin

/**
 * One option of a choice dialog: a radio button with its title. The whole row is the tap target,
 * so tapping the title picks the option just as tapping the button does.
 */
@Composable
fun RadioField(
    selected: Boolean,
    onClickRadioButton: () -> Unit,
    title: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = onClickRadioButton,
                role = Role.RadioButton
            ),
        horizontalArrangement = Arrangement.spacedBy(Margin.s),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = selected,
            onClick = onClickRadioButton
        )
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
