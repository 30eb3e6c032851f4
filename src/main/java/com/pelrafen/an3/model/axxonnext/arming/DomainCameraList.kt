/*
 * Holds a mutable list of camera items, empty until one is assigned.
 */
package com.pelrafen.an3.model.axxonnext.arming

data class DomainCameraList(
    var items: List<DomainCameraItem> = emptyList()
)
