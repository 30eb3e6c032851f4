package com.pelrafen.an4.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Passes values on only while a state is set and it is not in edit mode.
private class EditModeFilter<T>(
    private val collector: FlowCollector<T>,
    private val model: MainModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null state counts as edit mode; filtered values are dropped, not buffered.
        val isEditMode = model._state.value?.isEditMode ?: true
        if (!isEditMode) {
            collector.emit(value)
        }
    }
}
