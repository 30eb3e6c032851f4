/*
 * Logs at debug level that a refresh of all object states starts.
 */
package com.pelrafen.an4.ui.plan

import timber.log.Timber

internal class PlanModelRefreshObjectStatesLog {
    suspend operator fun invoke(unit: Unit) = Timber.d("refresh object states..")
}
