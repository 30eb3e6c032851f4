/*
 * Holds immutable state for a plate list screen, starting idle, empty and non-paginating.
 */
package com.pelrafen.an4.ui.lists

import com.pelrafen.utils.ui.Loading

data class PlateListsState(
    val loadingPlates: Loading = Loading.Idle,
    val plate: String = "",
    val comment: String = "",
    val expiresAt: Long = 0L,
    val canPaginate: Boolean = false
)
