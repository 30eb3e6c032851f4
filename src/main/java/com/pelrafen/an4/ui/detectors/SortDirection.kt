/*
 * Gives the two orders for sorting events.
 */
package com.pelrafen.an4.ui.detectors

enum class SortDirection {
    /**
     * DSC is EventsState's default.
     */
    ASC, DSC
}
