/*
 * Lowercase states that EState.toState picks by position, so their order must match EState's;
 * isClosed is true only for closed.
 */
package com.pelrafen.model.axxonnext.events

enum class State {
    none,
    reaction,
    processing,
    closed;

    fun isClosed(): Boolean {
        return this == closed
    }
}
