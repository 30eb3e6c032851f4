/*
 * Builds the video settings screen in Compose: an FPS overlay toggle, multicam live limits and a
 * VLC options group. Each control writes its new value straight to Prefs from its change callback.
 * Multicam limits are also copied onto the playback manager as they change. Every VLC option
 * change releases the libVLC provider. The VLC group is shown only when the stored play method
 * resolves to MP4_HTTP.
 */
package com.pelrafen.an4.ui.settings

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.DynamicFeed
import androidx.compose.material.icons.rounded.FastForward
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Timelapse
import androidx.compose.material.icons.rounded.VideoSettings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.navigation.NavController

import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.utils.StringUtils

import kotlin.math.pow

/**
 * Both steppers keep a local state seeded once from prefs, then on each change store the clamped
 * value in prefs and set it on the playback manager, so the two always get the same number.
 */
@Composable
private fun PrefsMulticam(prefs: Prefs) {
    PrefGroup(title = R.string.multicam_live_limits) {
        var currentCount by remember { mutableIntStateOf(prefs.multicamLiveLimitCount) }
        PrefRegulator(
            icon = Iconz.GridView,
            title = stringResource(R.string.count),
            value = currentCount.toString(),
            remove = Iconz.Remove,
            add = Iconz.Add
        ) { change ->
            currentCount = (currentCount + change).coerceIn(1, 100)
            // The sum is clamped to 1..100, so at 1 a negative change keeps the count at 1, and at
            // 100 a positive one keeps it at 100.
            prefs.multicamLiveLimitCount = currentCount
            App.component.playbackManager().countLimit = currentCount
        }

        var currentBitrate by remember { mutableIntStateOf(prefs.multicamLiveLimitBitrate) }
        PrefRegulator(
            icon = Iconz.FastForward,
            title = stringResource(R.string.overall_bitrate),
            value = StringUtils.readableFileSize(currentBitrate.toLong()),
            remove = Iconz.Remove,
            add = Iconz.Add
        ) { number: Int ->
            // the bitrate is changed in steps of 1 MiB, between 1 and 100 MiB
            val mb = 2.0.pow(20.0).toInt()
            // mb is 1048576, so limit is 104857600. From 3 MiB a change of -5 gives -2 MiB, which
            // is clamped up to 1 MiB.
            val limit = 100 * mb
            // A stored value off a MiB boundary, such as 1.5 MiB, keeps its half-MiB offset
            // through steps until a clamp snaps it to 1 or 100 MiB.
            currentBitrate = (currentBitrate + number * mb).coerceIn(mb, limit)
            prefs.multicamLiveLimitBitrate = currentBitrate
            App.component.playbackManager().bitrateLimit = currentBitrate
        }
    }
}

/**
 * Each of the five VLC controls stores its value and then releases the libVLC provider.
 */
@Composable
fun PrefsVLC(prefs: Prefs) {
    PrefInput(
        icon = Iconz.Timelapse,
        title = stringResource(R.string.caching_duration),
        state = rememberStringSettingState(prefs.vlcCachingDuration),
        options = KeyboardOptions(keyboardType = KeyboardType.Number)
    ) {
        // The text from the input is stored as given.
        prefs.vlcCachingDuration = it
        // The provider is released after every change, including a change that stores the same
        // value again.
        App.component.libVlcProvider().release()
    }

    PrefCheckbox(
        icon = Iconz.VideoSettings,
        title = R.string.vlcSkipFrames,
        subtitle = R.string.vlcSkipFramesDetails,
        state = rememberBooleanSettingState(prefs.vlcSkipFrames)
    ) {
        prefs.vlcSkipFrames = it
        App.component.libVlcProvider().release()
    }

    PrefCheckbox(
        icon = Iconz.VideoSettings,
        title = R.string.vlcDropLateFrames,
        subtitle = R.string.vlcDropLateDetails,
        state = rememberBooleanSettingState(prefs.vlcDropLateFrames)
    ) {
        prefs.vlcDropLateFrames = it
        App.component.libVlcProvider().release()
    }

    PrefCheckbox(
        icon = Iconz.VideoSettings,
        title = R.string.vlcCorruptedFrames,
        subtitle = R.string.vlcCorruptedFramesDetails,
        state = rememberBooleanSettingState(prefs.vlcCorruptedFrames)
    ) {
        prefs.vlcCorruptedFrames = it
        App.component.libVlcProvider().release()
    }

    PrefCheckbox(
        icon = Iconz.VideoSettings,
        title = R.string.vlcFastDecode,
        subtitle = R.string.vlcFastDecodeDetails,
        state = rememberBooleanSettingState(prefs.vlcFastDecode)
    ) {
        prefs.vlcFastDecode = it
        App.component.libVlcProvider().release()
    }
}

@Composable
fun PrefsVideoView(
    navController: NavController
) {
    // Prefs is fetched once and kept across recompositions.
    val prefs = remember { App.component.prefs() }
    PrefsScreen(
        title = R.string.video_parameters,
        navController = navController,
    ) {
        PrefCheckbox(
            icon = Iconz.DynamicFeed,
            title = R.string.show_fps,
            state = rememberBooleanSettingState(prefs.showFps)
        ) {
            prefs.showFps = it
        }
        PrefsMulticam(prefs)
        // The method is read only once, with no key, so the VLC group's visibility stays fixed
        // while this screen stays in composition.
        val method by remember { mutableStateOf(prefs.playMethodName) }
        // VLC settings only apply to the MP4 over HTTP play method
        if (Player.Method.byName(method) == Player.Method.MP4_HTTP) {
            PrefGroup(title = R.string.vlcSettings) {
                PrefsVLC(prefs)
            }
        }
    }
}
