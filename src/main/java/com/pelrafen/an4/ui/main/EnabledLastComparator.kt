/*
 * Orders enabled items before disabled ones, because false sorts before true.
 */
package com.pelrafen.an4.ui.main

private class EnabledLastComparator : Comparator<MainState.ListItem> {
    override fun compare(o1: MainState.ListItem, o2: MainState.ListItem) =
        (!o1.isEnabled).compareTo(!o2.isEnabled)
}
