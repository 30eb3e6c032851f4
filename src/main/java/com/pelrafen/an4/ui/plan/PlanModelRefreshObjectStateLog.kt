/*
 * Logs the id whose single-object state refresh is starting.
 */
package com.pelrafen.an4.ui.plan

import timber.log.Timber

internal class PlanModelRefreshObjectStateLog(
    private val id: String
) {
    suspend operator fun invoke(unit: Unit) = Timber.i("refresh object state: $id..")
}
