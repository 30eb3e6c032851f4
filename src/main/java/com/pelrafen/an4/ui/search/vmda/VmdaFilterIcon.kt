/*
 * Draws the filter funnel icon with no content description, so accessibility services treat it as
 * decorative.
 */
package com.pelrafen.an4.ui.search.vmda

import androidx.compose.material.icons.rounded.FilterAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

@Composable
internal fun VmdaFilterIcon() {
    Icon(imageVector = Iconz.FilterAlt, contentDescription = null)
}
