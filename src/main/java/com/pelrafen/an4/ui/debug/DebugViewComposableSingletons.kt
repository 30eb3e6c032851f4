/*
 * Holds prebuilt composable lambdas for a debug screen: two toolbars titled with the appearance
 * string, a body that shows the current window insets, and three one-word labels. The body takes
 * the paddings its caller supplies, turns each of six WindowInsets types into PaddingValues, and
 * resolves their four sides with a fixed layout direction. Each inset type is then shown as a
 * small text block in a scrolling column.
 */
package com.pelrafen.an4.ui.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection

import com.pelrafen.an4.R
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin

/**
 * Toolbar titled with the appearance string resource; its content matches debugToolbarAppearance2.
 */
internal val debugToolbarAppearance = composableLambdaInstance(-445947413, false, @Composable
{ Toolbar(stringResource(R.string.appearance)) })

/**
 * The caller's paddings are applied inside the Box, so the inset list starts within them rather
 * than under them.
 */
internal val debugPaddedContent =
    composableLambdaInstance(-1061962954, false, @Composable { paddings: PaddingValues ->

        val shift = Margin.M
        // Fixed left-to-right means L and R are read as physical sides in every locale, because in
        // right-to-left layouts start and end swap.
        val direction = LayoutDirection.Ltr

        // The background comes before padding, so the gray also fills the area covered by the
        // caller's paddings.
        Box(
            modifier = Modifier
                .background(Color.Gray)
                .padding(paddings)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // Insets of each window inset type, listed by name
            val paddingTable = mapOf(
                "systemBars" to WindowInsets.systemBars.asPaddingValues(),
                "statusBars" to WindowInsets.statusBars.asPaddingValues(),
                "navigationBars" to WindowInsets.navigationBars.asPaddingValues(),
                "safeGestures" to WindowInsets.safeGestures.asPaddingValues(),
                "safeContent" to WindowInsets.safeContent.asPaddingValues(),
                "safeDrawing" to WindowInsets.safeDrawing.asPaddingValues(),
            )

            // Margin.M both insets the column and separates entries, and the scroll lets all six
            // blocks be reached on short screens.
            Column(
                modifier = Modifier
                    .padding(shift)
                    .verticalScroll(rememberScrollState())
                    .background(Color.Gray),
                verticalArrangement = Arrangement.spacedBy(shift),
                horizontalAlignment = Alignment.Start
            ) {

                // mapOf keeps insertion order, so the blocks appear in the order listed above.
                paddingTable.forEach { entry: Map.Entry<String, PaddingValues> ->

                    val padding = entry.value

                    // Dp.toString adds a unit suffix, so 24.dp prints as "24.0.dp".
                    val top = padding.calculateTopPadding().toString()
                    val bottom = padding.calculateBottomPadding().toString()
                    val left = padding.calculateLeftPadding(direction).toString()
                    val right = padding.calculateRightPadding(direction).toString()

                    // Each entry gives five lines, for example "statusBars:", "T=24.0.dp",
                    // "B=0.0.dp", "L=0.0.dp", "R=0.0.dp".
                    Text(
                        modifier = Modifier,
                        text = "${entry.key}:\nT=$top\nB=$bottom\nL=$left\nR=$right",
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    })

internal val debugToolbarAppearance2 = composableLambdaInstance(-353992498, false, @Composable
{ Toolbar(stringResource(R.string.appearance)) })

/**
 * These label lambdas take a RowScope parameter and ignore it, so they fit slots that expect row
 * content.
 */
internal val liveText = composableLambdaInstance(847087329, false, @Composable
{ _: RowScope -> Text(text = "Live") })

internal val stopText = composableLambdaInstance(-2000738102, false, @Composable
{ _: RowScope -> Text(text = "Stop") })

internal val visibleText = composableLambdaInstance(1878902377, false, @Composable
{ _: RowScope -> Text(text = "visible") })
