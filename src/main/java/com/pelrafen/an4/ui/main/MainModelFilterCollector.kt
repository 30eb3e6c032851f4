package com.pelrafen.an4.ui.main

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value downstream only while the model is out of the menu edit mode, so badge updates
 * don't touch the menu lists while they are being edited.
 */
internal class MainModelFilterCollector(
    private val downstream: FlowCollector<Any?>,
    private val model: MainModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (model.state.value?.isEditMode == false) {
            downstream.emit(value)
        }
    }
}
