package com.pelrafen.an4.ui.lists

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R

/**
 * Singleton object holding lambdas used by Composable static or member references.
 */
internal object ComposableSingletonsListsViews {
  /**
   * Only callable in a RowScope slot; shows the localized cancel label.
   */
  val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }
}
