package com.pelrafen.an4.ui.main

/**
 * The platform the app runs on: Android phones and TVs, never a desktop, so key handling meant for
 * desktops stays off.
 */
internal object Platform {
    const val isDesktop = false
}
