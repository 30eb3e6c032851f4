/*
 * Provides shared previous and next chevron icons that mirror for right-to-left layouts: each
 * reads LocalLayoutDirection during composition. In RTL the previous icon shows a right chevron
 * and the next icon a left one. Both are white, at 30% opacity and Size.M, so they look the same
 * in light and dark themes.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

@Suppress("FunctionName")
internal object ComposableSingletonsPrevNextButtons {
  val previousIcon: @Composable () -> Unit = {
    Icon(
      imageVector = if (LocalLayoutDirection.current == LayoutDirection.Ltr) Iconz.ChevronLeft else Iconz.ChevronRight,
      contentDescription = null,
      modifier = Modifier.alpha(0.3F).size(Size.M),
      tint = Color.White,
    )
  }

  /**
   * This is previousIcon with the two chevrons swapped, so changing the condition in one without
   * the other breaks the RTL pairing.
   */
  val nextIcon: @Composable () -> Unit = {
    Icon(
      imageVector = if (LocalLayoutDirection.current == LayoutDirection.Ltr) Iconz.ChevronRight else Iconz.ChevronLeft,
      contentDescription = null,
      modifier = Modifier.alpha(0.3F).size(Size.M),
      tint = Color.White,
    )
  }
}
