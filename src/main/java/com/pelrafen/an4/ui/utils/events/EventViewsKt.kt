package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.rounded.DesktopWindows
import androidx.compose.material.icons.rounded.TableRows
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.material.icons.rounded.ViewModule
import androidx.compose.material.icons.rounded.ViewStream
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.detectors.Appearance
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.OverflowMenuIcon
import com.pelrafen.utils.ui.theme.Margin

/**
 * Each button only reports its appearance. The switch holds no selection state and never marks the
 * current one. Its icons match the map in EventsAppearanceMenu, so keep the two in step.
 */
@Composable
private fun AppearanceSwitch(
    onAppearanceChanged: (Appearance) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(Margin.S),
        verticalAlignment = Alignment.Top,
    ) {
        TextButton(
            onClick = { onAppearanceChanged(Appearance.LIST) },
            content = { Icon(imageVector = Iconz.ViewList, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.TILE) },
            content = { Icon(imageVector = Iconz.ViewModule, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.TABLE) },
            content = { Icon(imageVector = Iconz.TableRows, contentDescription = null) },
        )
        TextButton(
            onClick = { onAppearanceChanged(Appearance.FEED) },
            content = { Icon(imageVector = Iconz.ViewStream, contentDescription = null) },
        )
    }
}

@Composable
fun EventsAppearanceMenu(
    appearance: Appearance,
    enabled: Boolean,
    onAppearanceChanged: (Appearance) -> Unit,
    onVisible: ((Boolean) -> Unit)? = null,
) {
    // Built once per composition with no keys, so the lookup map is not rebuilt on every
    // recomposition.
    val appearances = remember {
        mapOf(
            Appearance.LIST to Iconz.ViewList,
            Appearance.TILE to Iconz.ViewModule,
            Appearance.TABLE to Iconz.TableRows,
            Appearance.FEED to Iconz.ViewStream,
        )
    }
    // Unknown appearances fall back to a generic icon
    val appearanceIcon = appearances[appearance] ?: Iconz.DesktopWindows
    // The overflow icon mirrors the current appearance and changes whenever the caller passes a
    // new one.
    OverflowMenuIcon(
        appearanceIcon,
        R.string.appearance,
    ) {
        // The enabled flag is passed on as the content's visible flag.
        EventsAppearanceMenuContent(
            appearance = appearance,
            visible = enabled,
            onAppearanceChanged = onAppearanceChanged,
            onVisible = onVisible,
        )
    }
}
