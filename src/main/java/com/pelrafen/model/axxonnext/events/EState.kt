/*
 * Pairs each constant with the State at the same position, converting through the shared
 * declaration order.
 */
package com.pelrafen.model.axxonnext.events

enum class EState {
    ST_NONE,
    ST_WANT_REACTION,
    ST_WANT_PROCESSING,
    ST_CLOSED;

    /**
     * Indexes State.entries by this ordinal, so ST_WANT_REACTION (ordinal 1) becomes reaction;
     * reordering either enum silently changes the mapping.
     */
    fun toState(): State {
        return State.entries[this.ordinal]
    }
}
