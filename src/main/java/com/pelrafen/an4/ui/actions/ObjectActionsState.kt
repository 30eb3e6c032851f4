/*
 * Holds macro actions, loading progress, and the name and boolean result of the last executed
 * action.
 */
package com.pelrafen.an4.ui.actions

import com.pelrafen.model.MacroAction
import com.pelrafen.utils.ui.Loading

data class ObjectActionsState(
    var actions: List<MacroAction> = emptyList(),
    val loading: Loading = Loading.Idle,
    val executedActionName: String = "",
    val executedActionResult: Boolean = false,
)
