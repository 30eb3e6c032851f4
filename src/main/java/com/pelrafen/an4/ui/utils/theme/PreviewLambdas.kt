/*
 * Holds composable lambdas that render sample UI for inspecting the app theme, most of them in
 * fixed states with no-op callbacks. The two theme previews and LIGHT_MAIN take a LazyItemScope
 * receiver, so they can be passed as item content of a lazy list. LambdaPreviewContent builds one
 * scrolling page by invoking the three card lambdas in turn, then adds a slider, a row of colour
 * samples, and a navigation bar filled by LambdaPreviewNavigationBar. No state is shared between
 * the lambdas; each scroll or animation state is remembered by its own call site.
 */
package com.pelrafen.an4.ui.utils.theme

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.pelrafen.an4.ui.main.PreviewAccountView
import com.pelrafen.utils.ui.theme.Margin

object PreviewLambdas {

    /**
     * Identical to DARK_AXXON_THEME_PREVIEW except for the darkTheme flag, so both variants render
     * the same DemoView content.
     */
    val LIGHT_AXXON_THEME_PREVIEW: @Composable LazyItemScope.() -> Unit = {
        AxxonTheme(
            darkTheme = false
        ) {
            DemoView()
        }
    }

    val DARK_AXXON_THEME_PREVIEW: @Composable LazyItemScope.() -> Unit = {
        AxxonTheme(
            darkTheme = true
        ) {
            DemoView()
        }
    }

    /**
     * Unlike the two theme previews, this one is not wrapped in AxxonTheme here.
     */
    val LIGHT_MAIN: @Composable LazyItemScope.() -> Unit = {
        PreviewAccountView()
    }

    /**
     * Typed as a plain composable with no receiver and no parameters, so callers run it with
     * invoke(), as LambdaPreviewContent does.
     */
    val LambdaPreviewCard = @Composable {
        Card{
            Row(modifier =  Modifier
                .padding(Margin.M),
                verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text all width the buttons leave over, which pushes both
                // buttons to the row's end edge.
                Text(text = "Text", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = {  }, content = { Text("Button") })
                Button(onClick = {  }, content = { Text("Button") })
            }
        }
    }

    val LambdaPreviewElevatedCard = @Composable {
        Card(colors = CardDefaults.elevatedCardColors()) {
            Row(modifier =  Modifier
                .padding(Margin.M),
                verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Elevated", Modifier
                    .weight(1f), style = MaterialTheme.typography.titleLarge)
                // Both toggles are fixed at checked = true and their callbacks ignore the new
                // value, so tapping them leaves them checked.
                Switch(checked = true, onCheckedChange = {  })
                Checkbox(
                    checked = true,
                    onCheckedChange = {  }
                )
            }
        }
    }

    val LambdaPreviewFilledCard = @Composable {
        // Only this card fills the full width, while the other two cards wrap their content.
        Card(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier =  Modifier
                    .padding(Margin.M),
                horizontalArrangement = Arrangement.spacedBy(Margin.M),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The three buttons differ only in their ButtonDefaults colour set, so they can be
                // compared side by side.
                Button(onClick = {}, colors = ButtonDefaults.buttonColors()) {
                    Text(text = "default")
                }
                Button(onClick = {  }, colors = ButtonDefaults.elevatedButtonColors()) {
                    Text(text = "elevated")
                }
                Button(onClick = {  }, colors = ButtonDefaults.filledTonalButtonColors()) {
                    Text(text = "filled")
                }
            }
        }
    }

    /**
     * The RowScope receiver matches NavigationBar's content slot, which lets the lambda be passed
     * directly as content = LambdaPreviewNavigationBar.
     */
    val LambdaPreviewNavigationBar: @Composable RowScope.() -> Unit = {
        repeat(4) { n ->
            val isCurrent = (n % 3) == 0
            // Each loop pass calls animateIntAsState at its own call position, so each item keeps
            // its own animation state; that matching relies on the item order staying stable
            // between compositions. The target is 600 (SemiBold) for the selected item and 500
            // (Medium) for the others.
            val fontWeightAnimated by animateIntAsState(
                when (isCurrent) {
                    true -> FontWeight.SemiBold.weight
                    else -> FontWeight.Medium.weight
                }
            )
            // isCurrent is true where n % 3 == 0. With n from 0 to 3, items 0 and 3 are shown as
            // selected and items 1 and 2 are not.
            NavigationBarItem(
                selected = isCurrent,
                onClick = {},
                icon = {
                    Icon(
                        Iconz.Android,
                        contentDescription = null,
                        tint = when (isCurrent) {
                            // A selected icon takes the primary colour, while an unselected icon
                            // inherits whatever content colour the bar supplies.
                            true -> MaterialTheme.colorScheme.primary
                            else -> LocalContentColor.current
                        }
                    )
                },
                modifier = Modifier,
                label = {
                    Text(
                        "item $n",
                        fontWeight = FontWeight(fontWeightAnimated),
                        letterSpacing = 0.sp,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            )
        }
    }

    /**
     * Modifier order matters here. padding(it) applies the caller's insets outside the scroll
     * container. The background is painted inside those insets, and the Margin.L padding lies
     * inside the painted area, so the insets stay unpainted.
     */
    val LambdaPreviewContent: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier
                .padding(it)
                .verticalScroll(rememberScrollState())
                .background(MaterialTheme.colorScheme.background)
                .padding(Margin.L),
            verticalArrangement = Arrangement.spacedBy(Margin.M),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "Grand title",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge,
            )
            LambdaPreviewCard.invoke()
            LambdaPreviewElevatedCard.invoke()
            LambdaPreviewFilledCard.invoke()
            // The value is fixed at 0.5f and the callback discards changes, so the thumb stays at
            // the middle.
            Slider(value = 0.5f, onValueChange = { })
            // The row scrolls horizontally so that all nine colour samples stay reachable when
            // they exceed the screen width.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(Margin.S),
                verticalAlignment = Alignment.Top
            ) {
                // Each sample pairs a container colour with the colour meant for content drawn on
                // it. The surface variants further down all use onBackground as that content
                // colour.
                CardDemo(
                    "primary",
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.onPrimary,
                )
                CardDemo(
                    "secondary",
                    MaterialTheme.colorScheme.secondary,
                    MaterialTheme.colorScheme.onSecondary,
                )
                CardDemo(
                    "tertiary",
                    MaterialTheme.colorScheme.tertiary,
                    MaterialTheme.colorScheme.onTertiary,
                )
                CardDemo(
                    "surfaceContainer",
                    MaterialTheme.colorScheme.surfaceContainer,
                    MaterialTheme.colorScheme.onBackground,
                )
                CardDemo(
                    "surfaceContainerLow",
                    MaterialTheme.colorScheme.surfaceContainerLow,
                    MaterialTheme.colorScheme.onBackground,
                )
                CardDemo(
                    "surfaceContainerHigh",
                    MaterialTheme.colorScheme.surfaceContainerHigh,
                    MaterialTheme.colorScheme.onBackground,
                )
                CardDemo(
                    "surfaceBright",
                    MaterialTheme.colorScheme.surfaceBright,
                    MaterialTheme.colorScheme.onBackground,
                )
                CardDemo(
                    "surfaceDim",
                    MaterialTheme.colorScheme.surfaceDim,
                    MaterialTheme.colorScheme.onBackground,
                )
                CardDemo(
                    "surfaceTint",
                    MaterialTheme.colorScheme.surfaceTint,
                    MaterialTheme.colorScheme.onBackground,
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider()
                // The container colour matches the page background, and the divider above gives
                // the bar a visible top edge.
                NavigationBar(
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = MaterialTheme.colorScheme.background,
                    content = LambdaPreviewNavigationBar
                )
            }
        }
    }
}
