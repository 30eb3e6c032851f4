/*
 * Provides a lazy grid item that shows a circular progress spinner centered across the cell width.
 * The file-wide opt-in is needed because animateItemPlacement is an experimental foundation API.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.pelrafen.an4.ui.utils.events

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelrafen.utils.ui.theme.Margin

/**
 * The LazyGridItemScope receiver is what exposes animateItemPlacement, so this lambda can only run
 * as a lazy grid item.
 */
val EventsRowLoadingItem: @Composable LazyGridItemScope.() -> Unit = {
  Box(
    modifier = Modifier.fillMaxWidth().animateItemPlacement().padding(Margin.S),
    contentAlignment = Alignment.TopStart,
  ) {
    // Center alignment on the child overrides the box's TopStart default for this spinner alone.
    CircularProgressIndicator(
      modifier = Modifier.align(Alignment.Center),
    )
  }
}
