/*
 * Two kinds of container used by multicam: group or layout.
 */
package com.pelrafen.an4.ui.multicam

enum class ContainerType {
    GROUP, LAYOUT
}
