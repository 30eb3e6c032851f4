/*
 * Compose previews and demo composables that paint Material 3 color roles as labeled swatches, so
 * a theme's palette can be checked by eye. CardDemo and Item build the swatches: each takes a
 * background color and a content color and draws a label with them. DemoView and ThemePreview
 * place CardDemo swatches in rows using whatever MaterialTheme is current. PreviewColors renders
 * PreviewItems twice side by side, once with AxxonTheme's light flag and once with its dark flag,
 * so each role can be compared across both schemes. The only state held is PreviewColors' scroll
 * state.
 */
package com.pelrafen.an4.ui.utils.theme

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Border
import com.pelrafen.utils.ui.theme.Margin

/**
 * Copies the default card colors and overrides only the container and content slots, so the
 * disabled colors keep the library defaults. The title sets no color of its own, so it inherits
 * contentColor from the card.
 */
@Composable
internal fun CardDemo(title: String = "", containerColor: Color, contentColor: Color) {
    Card(
        colors = CardDefaults.cardColors().copy(
            containerColor = containerColor,
            contentColor = contentColor,
        ),

    ) {
        Text(
            modifier = Modifier.padding(Margin.L),
            text = title
        )
    }
}

@Composable
internal fun DemoView() {
    // Height is fixed at 400dp so the SpaceAround arrangement below has a bounded height to share
    // out between the three rows.
    Scaffold(
        modifier = Modifier
            .height(400.dp),
        content = {
            Column(Modifier.fillMaxSize(), Arrangement.SpaceAround) {
                // The rows hold the paired container and accent roles, then surfaceContainer
                // alone, then background beside surface. Each card is sized by its own title
                // rather than stretched to fill the row.
                Row {
                    CardDemo("primaryContainer", MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer)
                    CardDemo("primary", MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary)
                }
                Row {
                    CardDemo("surfaceContainer", MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.colorScheme.onSurface)
                }
                Row {
                    CardDemo("background", MaterialTheme.colorScheme.background, MaterialTheme.colorScheme.onBackground)
                    CardDemo("surface", MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface)
                }
            }
        }
    )
}



/**
 * Draws a swatch for one color role. The default contentColor is onBackground at 50% alpha, used
 * for roles such as outline or scrim that are passed without a paired on-color. The padding sits
 * outside the Surface, so the column background shows between neighbouring swatches.
 */
@Composable
private fun Item(
    color: Color,
    contentColor: Color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
    name: String = "",
) {
    Surface(
        color = color,
        shape = MaterialTheme.shapes.medium,
        modifier = Modifier.padding(Margin.S),
    ) {
        Text(
            modifier = Modifier
                .padding(Margin.Spacing)
                .fillMaxWidth(),
            text = name,
            style = MaterialTheme.typography.bodyLarge,
            color = contentColor,
        )
    }
}

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Preview
@Composable
private fun PreviewColors() {
    // The scroll state is shared: scrollable turns vertical drags on the row into changes of this
    // state, and the same state is handed to verticalScrollbar.
    val verticalScroll = rememberScrollState()
    Row(
        modifier = Modifier
            .scrollable(verticalScroll, Orientation.Vertical)
            .verticalScrollbar(verticalScroll)
    ) {
        // Equal weights split the row into two halves, with the light scheme on the left and the
        // dark scheme on the right, so each role lines up at the same height in both themes.
        PreviewItems(modifier = Modifier.weight(1f), darkTheme = false)
        PreviewItems(modifier = Modifier.weight(1f), darkTheme = true)
    }
}

@Composable
private fun PreviewItems(modifier: Modifier = Modifier, darkTheme: Boolean) {
    // Every MaterialTheme read below happens inside this block, so it resolves against the scheme
    // AxxonTheme supplies for the given darkTheme flag.
    AxxonTheme(darkTheme) {
        // Background is applied before padding so the margin is filled with the theme background.
        // The caller's modifier, which carries the row weight, is appended last.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(Margin.S)
                .then(modifier)
        ) {
            Item(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary, "primary")
            Item(MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer, "primaryContainer")
            Item(MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.onSecondary, "secondary")
            Item(MaterialTheme.colorScheme.secondaryContainer, MaterialTheme.colorScheme.onSecondaryContainer, "secondaryContainer")
            Item(MaterialTheme.colorScheme.tertiary, MaterialTheme.colorScheme.onTertiary, "tertiary")
            Item(MaterialTheme.colorScheme.tertiaryContainer, MaterialTheme.colorScheme.onTertiaryContainer, "tertiaryContainer")
            Item(MaterialTheme.colorScheme.error, MaterialTheme.colorScheme.onError, "error")
            Item(MaterialTheme.colorScheme.errorContainer, MaterialTheme.colorScheme.onErrorContainer, "errorContainer")
            Item(MaterialTheme.colorScheme.background, MaterialTheme.colorScheme.onBackground, "background")
            Item(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.onSurface, "surface")
            Item(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.onSurfaceVariant, "surfaceVariant")
            Item(MaterialTheme.colorScheme.inverseSurface, MaterialTheme.colorScheme.inverseOnSurface, "inverseOnSurface")
            // From here on no on-color is passed, so these swatches are labeled with the
            // translucent onBackground default.
            Item(MaterialTheme.colorScheme.outline, name = "outline")
            Item(MaterialTheme.colorScheme.inversePrimary, name = "inversePrimary")
            Item(MaterialTheme.colorScheme.surfaceTint, name = "surfaceTint")
            Item(MaterialTheme.colorScheme.outlineVariant, name = "outlineVariant")
            Item(MaterialTheme.colorScheme.scrim, name = "scrim")
        }
    }
}

@Suppress("Deprecation")
@Preview
@Composable
fun ThemePreview() {
    // Not wrapped in AxxonTheme, so colors and type come from whatever MaterialTheme encloses the
    // call, or from the library defaults in a bare preview.
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(Margin.Lx)
    ) {
        item {
            Column(modifier = Modifier) {
                Text(text = "Hello", style = MaterialTheme.typography.headlineLarge, color = MaterialTheme.colorScheme.primary)

                Spacer(modifier = Modifier.size(Margin.L))

                // The second Hello sets no color, so it takes the content color the Surface
                // derives from its background color.
                Surface(
                    color = MaterialTheme.colorScheme.background,
                    shape = MaterialTheme.shapes.medium,
                ) {
                    Text(modifier = Modifier.padding(Margin.Spacing), text = "Hello", style = MaterialTheme.typography.headlineMedium)
                }
            }
        }

        item {
            Column {
                Row {
                    CardDemo("primaryContainer", MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer)
                    CardDemo("primary", MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.onPrimary)
                }
                Row {
                    CardDemo("surfaceContainer", MaterialTheme.colorScheme.surfaceContainer, MaterialTheme.colorScheme.onSurface)
                }
            }
        }

        item {
            // The card's width is 48% of the screen height in dp. For screenHeightDp = 800, 48.dp
            // * 800 = 38400.dp, and dividing by 100f gives 384.dp. The long text below wraps
            // inside that width.
            val configuration = LocalConfiguration.current
            Card(
                modifier = Modifier
                    .padding(Margin.S)
                    .width(48.dp * configuration.screenHeightDp / 100f),
                border = BorderStroke(width = Border.Hairline, color = MaterialTheme.colorScheme.outline),
            ) {
                Text(
                    modifier = Modifier
                        .padding(Margin.M)
                        .fillMaxWidth(),
                    text = "Lorem ipsum dolor sit amet consectetur adipiscing elit quisque faucibus ex sapien vitae pellentesque sem placerat in id cursus mi pretium tellus duis convallis tempus leo eu aenean sed diam urna tempor pulvinar vivamus fringilla lacus nec metus bibendum egestas iaculis massa nisl malesuada lacinia integer nunc posuere ut hendrerit semper vel class aptent taciti sociosqu ad litora torquent per conubia nostra inceptos himenaeos"
                )
            }
        }

    }
}
