/*
 * Search kinds with per-kind flags; base maps every kind that isVmda accepts onto moving.
 */
package com.pelrafen.model

enum class SearchType {
    none, detectors, face, auto, alerts, moving, staying, many, line, transition;

    val isFace: Boolean
        get() = this == face

    val isAuto: Boolean
        get() = this == auto

    val isAlerts: Boolean
        get() = this == alerts

    val isVmda: Boolean
        get() = listOf(moving, staying, many, line, transition).contains(this)

    val isDetectors: Boolean
        get() = this == detectors

    /**
     * Example: line gives moving, and face gives face.
     */
    val base: SearchType
        get() = if (isVmda) moving else this
}
