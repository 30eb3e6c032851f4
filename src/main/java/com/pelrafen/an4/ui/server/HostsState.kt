/*
 * Immutable state pairing host parameters with a separate list of host names.
 */
package com.pelrafen.an4.ui.server

import com.pelrafen.model.axxonnext.HostParams

/**
 * Both lists default to empty, and nothing here keeps their lengths equal.
 */
data class HostsState(
    val hosts: List<HostParams> = emptyList(),
    val hostNames: List<String> = emptyList()
)
