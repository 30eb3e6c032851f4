/*
 * Logs a floor plan loading failure and sets only the loading field of the model state to
 * Loading.Error; a null state stays null.
 */
package com.pelrafen.an4.ui.plan

import com.pelrafen.utils.ui.Loading
import timber.log.Timber

internal class PlanLoadErrorHandler(
    private val model: PlanModel,
) {

    fun handle(value: Throwable) {
        Timber.e(value, "error load floor plan")
        model._state.value = model.state.value?.copy(
            loading = Loading.Error()
        )
    }
}
