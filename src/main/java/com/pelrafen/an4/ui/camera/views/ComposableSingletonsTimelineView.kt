/*
 * Supplies shared slot contents for a timeline control: search icons, an empty slot, a small
 * Android icon, an "x1" speed label, and white add and remove icons. The lambdas with a BoxScope
 * receiver center themselves with align, so they only work as content of a Box. The ones without a
 * scope take whatever position the caller's layout gives them.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Font
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Suppress("FunctionName")
internal object ComposableSingletonsTimelineView {
  /**
   * Same search icon as spareSearchIcon. Centered in its Box and tinted onBackground to follow the theme.
   */
  val searchIcon: @Composable BoxScope.() -> Unit = {
    Icon(
      imageVector = Iconz.Search,
      contentDescription = null,
      modifier = Modifier.padding(Margin.S).align(Alignment.Center),
      tint = MaterialTheme.colorScheme.onBackground,
    )
  }

  /**
   * Renders nothing; it fills a parameter that requires a composable when no content should
   * appear.
   */
  val emptyContent: @Composable () -> Unit = {
  }

  /**
   * wrapContentSize comes before size, so when the parent imposes a larger minimum size the icon
   * still measures Size.T and sits centered in the extra space.
   */
  val androidIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Iconz.Android,
      contentDescription = null,
      modifier = Modifier.wrapContentSize().size(Size.T),
      tint = MaterialTheme.colorScheme.onBackground,
    )
  }

  /**
   * The explicit fontSize Font.mx overrides the size that comes with bodyLarge, while the rest of
   * that style still applies.
   */
  val speedX1Label: @Composable BoxScope.() -> Unit = {
    Text(
      text = "x1",
      modifier = Modifier.align(Alignment.Center),
      fontSize = Font.mx,
      style = MaterialTheme.typography.bodyLarge
    )
  }

  val spareSearchIcon: @Composable BoxScope.() -> Unit = {
    Icon(
      imageVector = Iconz.Search,
      contentDescription = null,
      modifier = Modifier.padding(Margin.S).align(Alignment.Center),
      tint = MaterialTheme.colorScheme.onBackground,
    )
  }

  /**
   * The white tint stays the same in every theme, unlike the onBackground-tinted icons above; the
   * icon keeps Icon's default size because no modifier is given.
   */
  val removeIcon: @Composable () -> Unit = {
    Icon(imageVector = Iconz.Remove, contentDescription = null, tint = Color.White)
  }

  val addIcon: @Composable () -> Unit = {
    Icon(imageVector = Iconz.Add, contentDescription = null, tint = Color.White)
  }
}
