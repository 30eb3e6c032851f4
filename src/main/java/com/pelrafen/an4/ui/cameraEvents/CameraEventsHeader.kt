/*
 * Supplies two composable lookups keyed by the same nine search types: one maps each type to its
 * icon, the other to the string resource id of its label. Each map is built once per composition
 * site through remember, so recomposition reuses it, and a type left out, such as SearchType.none,
 * gives null on lookup.
 */
package com.pelrafen.an4.ui.cameraEvents

import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.DirectionsRun
import androidx.compose.material.icons.rounded.Man
import androidx.compose.material.icons.rounded.Moving
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.People
import androidx.compose.material.icons.rounded.PersonSearch
import androidx.compose.material.icons.rounded.VerticalAlignCenter
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.SearchType

/**
 * Callers index this by the current search type, and its key set matches that of EventTypeNames.
 */
@Composable
fun EventTypeIcons(): Map<SearchType, ImageVector> = remember {
    mapOf(
        SearchType.detectors to Iconz.Notifications,
        SearchType.face to Iconz.PersonSearch,
        SearchType.auto to Iconz.DirectionsCar,
        SearchType.alerts to Iconz.Warning,
        SearchType.moving to Iconz.DirectionsRun,
        SearchType.staying to Iconz.Man,
        SearchType.many to Iconz.People,
        SearchType.line to Iconz.VerticalAlignCenter,
        SearchType.transition to Iconz.Moving
    )
}

/**
 * Values are string resource ids, which the caller resolves into text.
 */
@Composable
fun EventTypeNames(): Map<SearchType, Int> = remember {
    mapOf(
        SearchType.detectors to R.string.detectors,
        SearchType.face to R.string.searching_face,
        SearchType.auto to R.string.auto,
        SearchType.alerts to R.string.alerts,
        SearchType.moving to R.string.vmda_moving,
        SearchType.staying to R.string.vmda_staying,
        SearchType.many to R.string.vmda_many,
        SearchType.line to R.string.vmda_crossing,
        SearchType.transition to R.string.vmda_transition,
    )
}
