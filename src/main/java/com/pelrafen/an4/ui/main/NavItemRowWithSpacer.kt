/*
 * Calls NavItemRow for the given target with withSpacer fixed to true and withClip passed through
 * unchanged.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import com.pelrafen.an4.ui.utils.NavTarget

@Composable
fun NavItemRowWithSpacer(target: NavTarget, withClip: Boolean) {
    NavItemRow(item = target, withSpacer = true, withClip = withClip)
}
