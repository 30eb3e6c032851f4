/*
 * Builds the interface settings screen: theme, camera ID display, automatic event video loading,
 * widget update interval and app language. Each control takes its starting value from the shared
 * prefs object and writes the new value back to it in its callback. Some callbacks also apply the
 * change at once, through the theme holder or the locale setup. Others only raise a flag that
 * shows a restart dialog. The whole screen sits in a key block on the language code, so choosing a
 * language rebuilds the screen, its remembered state and its strings.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.material.icons.rounded.AutoMode
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material.icons.rounded.ListAlt
import androidx.compose.material.icons.rounded.ModeNight
import androidx.compose.material.icons.rounded.Update
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.pelrafen.an4.App
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.LocaleUtils

import java.util.Locale

/**
 * Takes only the navigation controller, which is handed on to PrefsScreen.
 */
@Composable
fun PrefsUIView(
    navController: NavHostController
) {
    // Fetched once and remembered, so every recomposition and every callback below reads and
    // writes the same prefs object.
    val prefs = remember { App.component.prefs() }

    // Set to true by the camera ID and widget interval callbacks, whose changes need a restart;
    // the dialog's onDispose sets it back to false.
    var showDialogRestartApp by remember { mutableStateOf(false) }
    // Starts from the saved language code and is updated on each language choice. It is declared
    // outside the key block, so it keeps its value while the block is rebuilt.
    var languageCodeKey by remember { mutableStateOf(prefs.languageCode) }

    // Rebuild the screen after the app language changes
    key(languageCodeKey) {
        // Everything composed inside this block is thrown away and composed again when
        // languageCodeKey changes, including the remembered theme state and locale list.
        PrefsScreen(
            title = com.pelrafen.an4.R.string.ui,
            navController = navController,
            content = {
                val themeOptions = mapOf(
                    0 to com.pelrafen.an4.R.string.day_night_theme,
                    1 to com.pelrafen.an4.R.string.light_theme,
                    2 to com.pelrafen.an4.R.string.dark_theme,
                )

                val themeState = remember { mutableIntStateOf(prefs.themeIndex) }
                val themeIcon = when (themeState.intValue) {
                    // Index 0 shows the auto icon, 1 light and 2 night; any other stored index
                    // falls through to DarkMode.
                    0 -> Iconz.AutoMode
                    1 -> Iconz.LightMode
                    2 -> Iconz.ModeNight
                    else -> Iconz.DarkMode
                }

                PrefItemsList(
                    icon = themeIcon,
                    title = stringResource(id = com.pelrafen.an4.R.string.theme),
                    function = { index ->
                        stringResource(id = themeOptions[index] ?: 0)
                    },
                    items = themeOptions.map { item ->
                        stringResource(id = item.value)
                    },
                    state = rememberIntSettingState(prefs.themeIndex),
                    onSelected = { index ->
                        prefs.themeIndex = index
                        themeState.intValue = index
                        App.component.themeHolder().set(index)
                    }
                )

                PrefCheckbox(
                    icon = Iconz.ListAlt,
                    title = com.pelrafen.an4.R.string.show_camera_ids,
                    subtitle = com.pelrafen.an4.R.string.show_camera_ids_summary,
                    state = rememberBooleanSettingState(prefs.showCamerasId),
                    onChanged = { selected ->
                        prefs.showCamerasId = selected
                        showDialogRestartApp = true
                    }
                )

                PrefCheckbox(
                    icon = Iconz.Videocam,
                    title = com.pelrafen.an4.R.string.auto_load_event_video,
                    state = rememberBooleanSettingState(prefs.autoLoadEventVideo),
                    onChanged = { selected ->
                        prefs.autoLoadEventVideo = selected
                    }
                )

                val widgetUpdateIntervals =
                    stringArrayResource(id = com.pelrafen.an4.R.array.widget_update_interval_names)
                        .toList()

                PrefItemsList(
                    icon = Iconz.Update,
                    title = stringResource(id = com.pelrafen.an4.R.string.widget_update_interval),
                    function = { index ->
                        widgetUpdateIntervals[index]
                    },
                    items = widgetUpdateIntervals,
                    state = rememberIntSettingState(prefs.widgetUpdateIntervalIndex),
                    onSelected = { selected ->
                        prefs.widgetUpdateIntervalIndex = selected
                        showDialogRestartApp = true
                    }
                )


                val localeItems = remember {
                    // Remembered inside the key block, so the locale list is read again after each
                    // language change.
                    LocaleUtils.appLocales
                }

                val current = LocaleUtils.current
                val selectIdx = localeItems.indexOfFirst {
                    // Only the language part is compared, so a current value of "en" matches an
                    // entry whose locale language is "en", whatever its country. With no match
                    // selectIdx is -1. Choosing an entry applies its language, updates the key and
                    // calls drop on the client provider for the current serverId.
                    it.locale.language == Locale(current).language
                }

                PrefItemsList(
                    icon = Iconz.Language,
                    title = stringResource(id = com.pelrafen.an4.R.string.language),
                    function = { index ->
                        if (index < 0) {
                            // Reached when selectIdx is -1, because the current language is not
                            // among appLocales.
                            stringResource(id = com.pelrafen.an4.R.string.default_value)
                        } else {
                            localeItems[index].name
                        }
                    },
                    items = localeItems.map { item -> item.name },
                    state = rememberIntSettingState(selectIdx),
                    onSelected = { index ->
                        val language = localeItems[index].locale.language
                        LocaleUtils.setupLocale(language)
                        languageCodeKey = language
                        App.component.clientProvider().drop(prefs.serverId)
                    }
                )
            }
        )

        // Checked inside the key block after the screen is composed; the dialog stays up until
        // RestartDialog calls onDispose.
        if (showDialogRestartApp) {
            RestartDialog(
                onDispose = {
                    showDialogRestartApp = false
                }
            )
        }
    }
}
