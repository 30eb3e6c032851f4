/*
 * Checkbox callback reporting the row index with the inverse of the captured isChecked, so false
 * sends true.
 */
package com.pelrafen.an4.ui.utils.events

class FilterDialogMultiselectCheck(
    private val onSelect: (Int, Boolean) -> Unit,
    private val index: Int,
    private val isChecked: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(
        value: Boolean,
    ) {
        onSelect(index, !isChecked)
    }
}
