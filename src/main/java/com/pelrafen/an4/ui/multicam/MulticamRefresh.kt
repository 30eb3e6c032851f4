/*
 * Asks the multicam model to refresh when invoked from a coroutine.
 */
package com.pelrafen.an4.ui.multicam

import kotlinx.coroutines.CoroutineScope

internal class MulticamRefresh(private val model: MulticamModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.refresh()
    }
}
