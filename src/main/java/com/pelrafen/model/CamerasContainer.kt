package com.pelrafen.model

/**
 * A named set of cameras the camera list can be narrowed to: a group, a layout, or all cameras.
 * An empty id stands for all cameras.
 */
interface CamerasContainer {
    val name: String
    val count: Int
    fun id(): String
}
