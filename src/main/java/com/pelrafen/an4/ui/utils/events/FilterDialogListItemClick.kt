/*
 * Row click handler: reports its fixed index to onSelect, then hides the dialog by clearing
 * showDialog.
 */
package com.pelrafen.an4.ui.utils.events

import androidx.compose.runtime.MutableState

class FilterDialogListItemClick(
    private val onSelect: (Int) -> Unit,
    private val index: Int,
    private val showDialog: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        onSelect(index)
        showDialog.value = false
    }
}
