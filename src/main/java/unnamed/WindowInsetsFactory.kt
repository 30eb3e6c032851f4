/*
 * Builds accompanist WindowInsets from per-type insets. createInsets makes a new
 * ImmutableWindowInsets from the given types. copyWithDefaults copies an existing value, replacing
 * only the types passed and keeping the rest from the source.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.google.accompanist.insets.ImmutableWindowInsets
import com.google.accompanist.insets.WindowInsets

// The source insets are not read; only the given types make up the result
fun createInsets(
    insets: WindowInsets,
    navigationBars: WindowInsets.Type,
    statusBars: WindowInsets.Type,
    systemGestures: WindowInsets.Type,
    ime: WindowInsets.Type,
    displayCutout: WindowInsets.Type,
): WindowInsets {
    // Arguments are passed positionally with systemGestures first, which differs from this
    // function's own parameter order.
    return ImmutableWindowInsets(
        systemGestures,
        navigationBars,
        statusBars,
        ime,
        displayCutout,
    )
}

/**
 * Each default reads from insets, so copyWithDefaults(insets, ime = x) returns a copy that differs
 * only in ime.
 */
fun copyWithDefaults(
    insets: WindowInsets,
    navigationBars: WindowInsets.Type = insets.navigationBars,
    statusBars: WindowInsets.Type = insets.statusBars,
    systemGestures: WindowInsets.Type = insets.systemGestures,
    ime: WindowInsets.Type = insets.ime,
    displayCutout: WindowInsets.Type = insets.displayCutout,
): WindowInsets {
    return insets.copy(
        navigationBars = navigationBars,
        statusBars = statusBars,
        systemGestures = systemGestures,
        ime = ime,
        displayCutout = displayCutout,
    )
}
