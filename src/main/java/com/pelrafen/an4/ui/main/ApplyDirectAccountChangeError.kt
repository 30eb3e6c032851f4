/*
 * Handles a failed direct-account switch by logging it, putting the error into the connecting
 * status and arming a retry.
 */
package com.pelrafen.an4.ui.main

import com.pelrafen.utils.ui.Loading
import timber.log.Timber

internal class ApplyDirectAccountChangeError(
    private val serverId: Long,
    private val model: MainModel,
) {
    operator fun invoke(e: Throwable) {
        Timber.e(e, "error change direct connection, id=$serverId", e)
        model._state.value = model.state.value?.copy(connecting = Loading.Error(error = e))
        // The retry calls `changeDirectAccount` again for the same id and then replaces itself
        // with a no-op, so each armed retry runs once.
        model.retryAction = {
            model.changeDirectAccount(serverId)
            model.retryAction = {}
        }
    }
}
