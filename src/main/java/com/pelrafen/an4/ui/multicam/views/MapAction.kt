/*
 * Lists the map controls as a closed set of singletons for exhaustive handling.
 */
package com.pelrafen.an4.ui.multicam.views

sealed class MapAction {

    data object Layers : MapAction()
    data object MyLocation : MapAction()
    data object ZoomIn : MapAction()
    data object ZoomOut : MapAction()
    data object ZoomAll : MapAction()
}
