/*
 * Row click handler that reports the index with the inverse of the captured isChecked state.
 */
package com.pelrafen.an4.ui.utils.events

class FilterDialogMultiselectClick(
    private val onSelect: (Int, Boolean) -> Unit,
    private val index: Int,
    private val isChecked: Boolean,
) : Function0<Unit> {

    override fun invoke() {
        onSelect(index, !isChecked)
    }
}
