/*
 * Holds composable lambdas as single shared values, so the multicam view reuses the same instances
 * instead of building new ones. Two of them are text labels read from string resources. The third
 * draws the view-mode button.
 */
package com.pelrafen.an4.ui.multicam

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz

internal object ComposableSingletons {
    object MulticamViewKt {
        /**
         * The RowScope receiver lets these lambdas fill row-based content slots such as button
         * bodies.
         */
        val allCamerasText: @Composable() RowScope.() -> Unit = @Composable {
            Text(
                text = stringResource(R.string.all_cameras),
            )
        }
        val refreshText: @Composable() RowScope.() -> Unit = @Composable {
            Text(
                text = stringResource(R.string.refresh),
            )
        }
        /**
         * Each mode shows the other view's icon and label: TILES shows the map icon, and GEOMAP
         * shows the grid icon with the list title.
         */
        val viewModeButtonContent: @Composable (ViewMode) -> Unit = { viewMode ->
            when (viewMode) {
                ViewMode.TILES -> {
                    ButtonViewModeContent(
                        icon = Iconz.Map,
                        title = R.string.map
                    )
                }

                ViewMode.GEOMAP -> {
                    ButtonViewModeContent(
                        icon = Iconz.GridView,
                        title = R.string.list
                    )
                }
            }
        }
    }
}
