/*
 * Toasts the executed-action text plus the success message on a second line, then clears the
 * stored result.
 */
package com.pelrafen.an4.ui.plan

import android.content.Context
import android.widget.Toast
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Loading

internal suspend fun showActionSuccess(
    context: Context,
    state: PlanState,
    model: PlanModel
) {
    // Throws unless actionExecution holds a Loading.Success.
    val message = context.getString(R.string.action_executed) + "\n" + (state.actionExecution as Loading.Success).message
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    model.clearActionExecutionResult()
}
