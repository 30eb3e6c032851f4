/*
 * Scope type exposing one call that hides the overflow menu.
 */
package com.pelrafen.utils.ui

interface OverflowMenuScope {

    fun hideOverflowMenu()
}
