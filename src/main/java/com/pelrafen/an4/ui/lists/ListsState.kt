/*
 * Holds immutable UI state for a lists screen; defaults describe an idle, empty form.
 */
package com.pelrafen.an4.ui.lists

import com.pelrafen.utils.ui.Loading

data class ListsState(
    val loadingLists: Loading = Loading.Idle,
    val listName: String = "",
    val listDescription: String = "",
    val score: Float = .85f,
    val showErrorToast: Boolean = false,
)
