/*
 * Keeps composable content lambdas as single shared instances in an object, so each is built once
 * and reused instead of being recreated on every composition. The first five wrap composable
 * blocks and are cast to three-argument functions that take a layout scope, the Composer and an
 * Int. lambda1 fills a Column, and lambda2 to lambda5 fill a Row. The remaining three are plain
 * no-argument composables with empty click handlers.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.InfoButton
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Size

// Shared composable content lambdas used by the views in views.kt
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsViews {
  /**
   * The cast is unchecked, so a block whose receiver does not match ColumnScope fails only when it
   * is invoked.
   */
  internal val lambda1 = composableLambdaInstance(-1700662391, false, ComposableSingletonsViewsLegacyWarning) as Function3<ColumnScope, Composer, Int, Unit>

  internal val lambda2 = composableLambdaInstance(-1977192802, false, ComposableSingletonsViewsAnalyticsIcon) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda3 = composableLambdaInstance(-864483435, false, ComposableSingletonsViewsSecondAnalyticsIcon) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda4 = composableLambdaInstance(-1704131194, false, ComposableSingletonsViewsMonitorIcon) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda5 = composableLambdaInstance(1142829255, false, ComposableSingletonsViewsDropDownIcon) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Shows a localized label next to a long literal one, both with no-op click handlers.
   */
  internal val lambda6: @Composable () -> Unit = {
    AccountActionTextButton({}, Iconz.Android, stringResource(R.string.switch_))
    AccountActionTextButton({}, Iconz.Android, "long text about androidtv connection")
  }

  /**
   * A null content description marks the icon as decorative, so accessibility services skip it.
   */
  internal val lambda7: @Composable () -> Unit = {
    Icon(Iconz.Android, null, Modifier.size(Size.L))
  }

  internal val lambda8: @Composable () -> Unit = {
    InfoButton({})
  }
}
