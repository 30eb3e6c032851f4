/*
 * Bundles screen state for a list of macro actions: the actions, marked ids, execution progress,
 * and filter and search settings, starting with only user-defined actions shown.
 */
package com.pelrafen.an4.ui.actions

import com.pelrafen.model.MacroAction
import com.pelrafen.utils.ui.Loading

data class ActionsState(
    var actions: List<MacroAction> = emptyList(),
    var actionMarkedIds: List<String> = emptyList(),
    val executing: Loading = Loading.Idle,
    val showActionFilters: Boolean = false,
    val onlyUserDefined: Boolean = true,
    val onlyAddedToMenu: Boolean = false,
    val search: String = ""
)
