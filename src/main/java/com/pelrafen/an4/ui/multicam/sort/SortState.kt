/*
 * UI state for the camera sort screen, holding only the loading flag.
 */
package com.pelrafen.an4.ui.multicam.sort

data class SortState(var isLoading: Boolean = false)
