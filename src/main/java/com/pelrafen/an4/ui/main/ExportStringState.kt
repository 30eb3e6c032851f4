/*
 * Replaces the state with a copy holding the new export string; a null state stays null.
 */
package com.pelrafen.an4.ui.main

internal fun MainModel.setExportString(exportString: String) {
    _state.value = state.value?.copy(exportConnections = exportString)
}
