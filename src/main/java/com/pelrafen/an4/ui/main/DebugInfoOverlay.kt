/*
 * Draws faint diagnostic text in the bottom-start corner of the screen. DebugInfoOverlay fills the
 * available space and stacks up to two blocks from the bottom: log-session details when log
 * collection is enabled in prefs, then build details in debug builds. Both blocks use the same
 * style, bold 20sp text at ten percent opacity in the theme's onBackground color, so they stay
 * readable without hiding content.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelrafen.an4.App
import com.pelrafen.an4.BuildConfig
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun BuildInfoOverlay() {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The trailing newline adds an empty line below the branch, which lifts the visible text
        // by one line height.
        val buildInfo = "Version: 4.7.0(27)\n" +
                "Build time: 2025-06-10T14:45Z\n" +
                "Branch: master\n"
        Text(
            text = buildInfo,
            modifier = Modifier
                .alpha(0.1f)
                .align(Alignment.BottomStart),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun DebugInfoOverlay() {
    val margin = Margin.spacing
    // Arrangement.Bottom packs children against the bottom in declaration order, so when both
    // show, the log block sits above the build block. The Size.L bottom padding keeps them off the
    // edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = margin, bottom = Size.L),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start,
    ) {
        // The preference is read during composition, so a change appears only when this overlay
        // recomposes.
        if (App.component.prefs().logsCollectionMode) {
            LogInfoOverlay()
        }

        // BuildConfig.DEBUG is a compile-time constant, so release builds never show the build
        // info.
        if (BuildConfig.DEBUG) {
            BuildInfoOverlay()
        }
    }
}

@Composable
fun LogInfoOverlay() {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // A new formatter is built on each composition. The time uses the default locale and time
        // zone on a 24-hour clock, and it stays fixed until the next recomposition.
        val formattedTime = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
        val buildInfo = "Log session ID: ${App.component.prefs().logSessionId}\n" +
                "Device time: $formattedTime"
        Text(
            text = buildInfo,
            modifier = Modifier
                .alpha(0.1f)
                .align(Alignment.BottomStart),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
