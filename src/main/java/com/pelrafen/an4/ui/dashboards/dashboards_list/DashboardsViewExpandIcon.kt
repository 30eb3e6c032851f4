/*
 * Draws a dropdown arrow from a shared expanded flag, pointing up when expanded and down when
 * collapsed, with no content description.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list

import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.pelrafen.an4.ui.utils.theme.Iconz

class DashboardsViewExpandIcon(private val isExpanded: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Reading isExpanded.value during composition makes the icon recompose whenever the flag
        // changes.
        Icon(
            imageVector = if (isExpanded.value) {
                Iconz.ArrowDropUp
            } else {
                Iconz.ArrowDropDown
            }, contentDescription = null
        )
    }
}
