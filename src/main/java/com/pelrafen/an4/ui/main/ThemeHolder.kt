/*
 * Keeps a theme index and pushes each value passed to set to collectors of flow.
 */
package com.pelrafen.an4.ui.main

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ThemeHolder(initial: Int) {
    private val _flow = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val flow: SharedFlow<Int> = _flow.asSharedFlow()

    private var themeIndex = initial

    fun set(value: Int) {
        themeIndex = value
        // Without replay, later collectors miss this value, and it is dropped if the one-slot
        // buffer is full.
        _flow.tryEmit(value)
    }
}
