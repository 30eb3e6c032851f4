/*
 * Builds a top app bar with a title and an optional subtitle, both shown as marquee text in a
 * column. It also shows the caller's actions and either the given navigation icon or a default
 * back button. The container uses the theme's background color, and the shadow elevation is zero.
 */
package com.pelrafen.utils.ui

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Toolbar(
    title: String,
    subtitle: String = "",
    actions: @Composable (RowScope.() -> Unit) = {},
    navigationIcon: @Composable (() -> Unit)? = null,
) {
    TopAppBar(
        title = {
            Column(
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title uses 18 sp in medium weight; the subtitle below it uses 12 sp.
                TextMarquee(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                )
                // With the default empty subtitle, this row is left out and the column holds only
                // the title.
                if (subtitle.isNotEmpty()) {
                    TextMarquee(
                        text = subtitle,
                        fontSize = 12.sp,
                    )
                }
            }
        },
        navigationIcon = {
            if (navigationIcon != null) {
                // A given icon replaces the back button entirely, including its click handling.
                navigationIcon()
            } else {
                // This is the fallback when no navigationIcon is given: it goes back as the system
                // back action does. The auto-mirrored arrow flips in right-to-left layouts.
                val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
                // If no dispatcher owner is provided in the composition, back is null and a tap
                // does nothing.
                IconButton(onClick = { back?.onBackPressed() }) {
                    // "backIcon" is the content description read by accessibility services.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background,
        ),
        modifier = Modifier.shadow(elevation = 0.dp),
    )
}
