/*
 * Turns camera online-state text into an enum by comparing it, ignoring case, against fixed
 * spellings, and falls back to Undefined.
 */
package com.pelrafen.model.axxonnext

enum class OnlineState {
    Online, Offline, Lost, Undefined;

    companion object {
        @JvmStatic
        fun from(value: String?): OnlineState = when {
            // Case is ignored, so "online" and "Signal_Restored" both give Online; a null value
            // matches nothing and ends up as Undefined.
            listOf("signal_restored", "signal restored", "ONLINE").any { it.equals(value, true) } -> Online
            listOf("signal_lost", "signal lost").any { it.equals(value, true) } -> Lost
            listOf("disconnected", "OFFLINE").any { it.equals(value, true) } -> Offline
            else -> Undefined.also {
                System.err.println("unknown camera online state: [$value]")
            }
        }
    }
}
