/*
 * Holds eleven fixed composable lambdas, each drawing one Iconz vector through Material 3 Icon
 * with no content description. Because they are vals on an object, each lambda is created once and
 * the same instance is handed to every caller that reads it.
 */
package com.pelrafen.an4.ui.lists

import androidx.compose.material.icons.rounded.AddComment
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Comment
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.DriveFileRenameOutline
import androidx.compose.material.icons.rounded.Title
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.pelrafen.an4.ui.utils.theme.Iconz

/**
 * Singleton object holding lambdas used by Composable static or member references.
 */
internal object ComposableSingletonsEditingDialogs {
  /**
   * Every lambda here passes contentDescription = null, so the icon is treated as decorative and
   * any spoken label must come from the surrounding composable.
   */
  val lambda1: @Composable () -> Unit =
      { Icon(imageVector = Iconz.DirectionsCar, contentDescription = null) }
  /**
   * lambda2, lambda7 and lambda10 all draw Iconz.Comment, but they are separate instances, so
   * editing one leaves the others as they are.
   */
  val lambda2: @Composable () -> Unit =
      { Icon(imageVector = Iconz.Comment, contentDescription = null) }
  /**
   * lambda3, lambda4 and lambda9 render identically with Iconz.DriveFileRenameOutline, yet each
   * can be changed on its own.
   */
  val lambda3: @Composable () -> Unit =
      { Icon(imageVector = Iconz.DriveFileRenameOutline, contentDescription = null) }
  val lambda4: @Composable () -> Unit =
      { Icon(imageVector = Iconz.DriveFileRenameOutline, contentDescription = null) }
  val lambda5: @Composable () -> Unit = { Icon(imageVector = Iconz.Title, contentDescription = null) }
  val lambda6: @Composable () -> Unit = { Icon(imageVector = Iconz.Badge, contentDescription = null) }
  val lambda7: @Composable () -> Unit =
      { Icon(imageVector = Iconz.Comment, contentDescription = null) }
  val lambda8: @Composable () -> Unit =
      { Icon(imageVector = Iconz.AddComment, contentDescription = null) }
  val lambda9: @Composable () -> Unit =
      { Icon(imageVector = Iconz.DriveFileRenameOutline, contentDescription = null) }
  val lambda10: @Composable () -> Unit =
      { Icon(imageVector = Iconz.Comment, contentDescription = null) }
  /**
   * lambda11 is the only lambda here that draws Iconz.Close.
   */
  val lambda11: @Composable () -> Unit =
      { Icon(imageVector = Iconz.Close, contentDescription = null) }
}
