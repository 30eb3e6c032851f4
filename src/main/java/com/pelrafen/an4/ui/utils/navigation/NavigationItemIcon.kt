/*
 * Draws a navigation target's icon with an animated count badge pinned to its top-end corner, and
 * dims it under a lock when the target is not accessible. Inside the Box, the badge measures
 * itself and feeds that size back into its own offset, and the lock icon is drawn last.
 */
package com.pelrafen.an4.ui.utils.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.pelrafen.an4.ui.utils.BadgeView
import com.pelrafen.an4.ui.utils.EmptySmallBadge
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.PulseOnChange
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun NavigationItemIcon(
    modifier: Modifier = Modifier,
    item: NavTarget,
    tint: Color = LocalContentColor.current,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon is always shown, but at 30% opacity when item.access is false, so the lock
        // drawn later stays readable over it.
        Icon(
            imageVector = item.icon,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .alpha(if (item.access) 1f else 0.3f),
            tint = tint,
        )
        // Holds the badge's measured pixel size, written by onGloballyPositioned below. It starts
        // at zero, so the badge has no offset until its first layout stores a size and
        // recomposition moves it.
        val size = remember {
            mutableStateOf(IntSize.Zero)
        }
        // The offset converts pixels to dp by this factor and halves them. For a 40×20 px badge at
        // density 2, x = 40/2/2 = 10dp and y = -20/2/2 = -5dp.
        val density = LocalDensity.current.density
        AnimatedVisibility(
            visible = item.badge > 0,
            // the badge's center sits on the top-end corner of the icon
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(
                    x = (size.value.width / density / 2).dp,
                    y = (-size.value.height / density / 2).dp
                )
                .onGloballyPositioned { layout ->
                    size.value = layout.size
                },
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
        ) {
            val text = StringUtils.formatLargeCount(item.badge)
            // The pulse is keyed to the formatted text, not the raw count.
            PulseOnChange(trigger = text) {
                // A Profile target shows only an empty dot, never the number, although a positive
                // count is still needed to show it.
                if (item is NavTarget.Profile) {
                    EmptySmallBadge()
                } else {
                    BadgeView(badge = text)
                }
            }
        }
        // The lock is declared after the icon and badge, so it is drawn on top of both.
        if (!item.access) {
            Icon(
                imageVector = Iconz.Lock,
                contentDescription = null,
                modifier = Modifier
                    .size(Margin.L)
                    .align(Alignment.Center),
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

/**
 * Preview that renders a NavTarget.Dummy on a tinted background inside a Size.M box.
 */
@Preview
@Composable
fun PreviewNavigationItemIcon() {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .size(Size.M),
        contentAlignment = Alignment.Center,
    ) {
        NavigationItemIcon(
            modifier = Modifier.background(MaterialTheme.colorScheme.primary.copy(0.2f)),
            item = NavTarget.Dummy(),
        )
    }
}
