/*
 * Supplies fixed composable content for an expandable list: two lambdas that emit nothing, a
 * lazy-list item that shows the empty-state string, and a rotated icon. Each is created once as an
 * object val and reused by every caller.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.rounded.FirstPage
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * Singleton object holding lambdas used by Composable static or member references.
 */
internal object ComposableSingletonsExpandableListView {
  /**
   * lambda1 and lambda2 emit no UI, so they fill a composable slot with nothing.
   */
  val lambda1: @Composable () -> Unit = {
  }
  val lambda2: @Composable () -> Unit = {
  }
  /**
   * The LazyItemScope receiver lets this lambda be emitted as a lazy-list item. The full-width Box
   * with a minimum height keeps room for the message even when the list is empty.
   */
  val lambda3: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Margin.S)
            .heightIn(min = Size.T),
        contentAlignment = Alignment.TopStart
    ) {
      // Modifier.align(Alignment.Center) overrides the Box's TopStart alignment for this child, so
      // the text is centred. replaceFirstChar changes only the first character, so "abc" becomes
      // "Abc".
      Text(
          text = stringResource(R.string.empty)
              .replaceFirstChar { it.uppercase() },
          modifier = Modifier.align(Alignment.Center)
      )
    }
  }
  /**
   * The unnamed null argument is the content description. rotate(90f) turns the drawn vector 90
   * degrees clockwise about its centre without changing its layout size.
   */
  val lambda4: @Composable () -> Unit = {
    Icon(imageVector = Iconz.FirstPage, null,
        modifier = Modifier.rotate(90f))
  }
}
