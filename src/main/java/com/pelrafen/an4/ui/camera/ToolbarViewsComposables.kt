/*
 * Holds stateless composable lambdas as top-level values, so a toolbar can hand them to slots
 * whose receiver scopes match. These are an expand/collapse arrow for AnimatedContent, a warning
 * text for AnimatedVisibility, and two empty slots for a selector and row actions. The arrow takes
 * its direction only from the Boolean it receives, so the caller owns the expanded flag and
 * decides when the content switches.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Size

// Arrow icon that points up while expanded and down otherwise
val arrowComposable: @Composable AnimatedContentScope.(Boolean) -> Unit = { isExpanded ->
    if (!isExpanded) {
        // contentDescription is null, so accessibility services skip the icon, and both branches
        // share Size.s so the swap does not resize the layout.
        Icon(
            imageVector = Iconz.ArrowDropDown,
            contentDescription = null,
            modifier = Modifier.size(Size.s),
        )
    } else {
        Icon(
            imageVector = Iconz.ArrowDropUp,
            contentDescription = null,
            modifier = Modifier.size(Size.s),
        )
    }
}

/**
 * Emits no UI, so passing it leaves a required selector slot empty.
 */
val selectorComposable: @Composable () -> Unit = {}

/**
 * Emits nothing inside the RowScope, so the row gets no action items.
 */
val actionsComposable: @Composable RowScope.() -> Unit = {}

/**
 * Shows the export length warning in the theme's error color, semibold and centered, and it
 * appears only while the surrounding AnimatedVisibility is visible.
 */
val descriptionComposable: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.export_length_warning),
        color = MaterialTheme.colorScheme.error,
        fontSize = Font.m,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}
