/*
 * Toasts the action-error text with the failure message on a second line.
 */
package com.pelrafen.an4.ui.plan

import android.content.Context
import android.widget.Toast
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Loading

internal suspend fun showActionError(
    context: Context,
    state: PlanState,
) {
    // The cast throws unless actionExecution holds a Loading.Error.
    val message = context.getString(R.string.action_execute_error) + "\n" + (state.actionExecution as Loading.Error).message
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
