/*
 * Four layout styles the detectors view can be shown in.
 */
package com.pelrafen.an4.ui.detectors

enum class Appearance {
    LIST, TABLE, TILE, FEED
}
