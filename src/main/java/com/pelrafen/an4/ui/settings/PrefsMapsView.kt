/*
 * Composable settings screen for maps: inside PrefsScreen it shows a picker for the map source and
 * a checkbox for live video on the map. Each control starts from the stored Prefs value through
 * rememberIntSettingState or rememberBooleanSettingState. Each change goes through a small
 * internal helper that writes the new value straight back into Prefs.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Map
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import unnamed.PrefsProvider

@Composable
fun PrefsMapsView(navController: NavHostController) {
    // remember keeps one Prefs instance across recompositions, so the remember(prefs) callbacks
    // below keep one identity too.
    val prefs = remember { PrefsProvider.getPrefs(App) }
    PrefsScreen(
        title = R.string.maps,
        navController = navController,
    ) {
        // Labels are looked up by position, so mapSourceIndex holds a position in this array, e.g.
        // 1 picks the second entry.
        val mapSources = stringArrayResource(R.array.map_sources).toList()
        PrefItemsList(
            icon = Iconz.Map,
            title = stringResource(R.string.maps_source),
            function = { mapSources[it] },
            items = mapSources,
            state = rememberIntSettingState(prefs.mapSourceIndex),
            onSelected = remember(prefs) { { value: Int -> onMapSourceIndexChanged(prefs, value) } }
        )

        PrefCheckbox(
            icon = Iconz.Image,
            title = R.string.show_live_video_on_map,
            state = rememberBooleanSettingState(prefs.showVideoOnMap),
            onChanged = remember(prefs) { { value: Boolean -> onShowVideoOnMapChanged(prefs, value) } }
        )
    }
}

/**
 * Stores the selected position as given, with no range check here.
 */
internal fun onMapSourceIndexChanged(prefs: Prefs, value: Int) {
    prefs.mapSourceIndex = value
}

internal fun onShowVideoOnMapChanged(prefs: Prefs, value: Boolean) {
    prefs.showVideoOnMap = value
}
