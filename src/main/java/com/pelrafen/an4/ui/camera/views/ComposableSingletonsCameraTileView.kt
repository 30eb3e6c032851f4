/*
 * Supplies shared composable lambdas for a camera tile: a faded play icon and a progress spinner
 * that run as AnimatedVisibility content, and a badge that turns a Feature value into an icon on a
 * half-transparent circle. Because they are vals on an object, each lambda is created once and
 * reused by every caller. The badge receives the caller's Modifier and a Feature, picks a painter
 * in the when, then applies the caller's modifier before the circular background, so any padding
 * or sizing from the caller sits outside the circle.
 */
package com.pelrafen.an4.ui.camera.views

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material.icons.rounded.ControlCamera
import androidx.compose.material.icons.rounded.LinkOff
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.StopCircle
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.camera.Feature
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Suppress("FunctionName")
internal object ComposableSingletonsCameraTileView {
  /**
   * The AnimatedVisibilityScope receiver lets it be passed directly as AnimatedVisibility content;
   * it is drawn at Size.L and half opacity, and the null contentDescription keeps accessibility
   * services from announcing it.
   */
  val playIcon: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
      imageVector = Iconz.PlayCircle,
      contentDescription = null,
      modifier = Modifier.size(Size.L).alpha(0.5F),
    )
  }

  /**
   * Indeterminate spinner, since no progress value is given, with stroke width Margin.S; like
   * playIcon it is meant as AnimatedVisibility content.
   */
  val progressSpinner: @Composable AnimatedVisibilityScope.() -> Unit = {
    CircularProgressIndicator(strokeWidth = Margin.S)
  }

  // Feature badge: the feature's icon on a translucent circle.
  val featureBadge: @Composable RowScope.(Modifier, Feature) -> Unit = { itemModifier, item ->
    val icon = when (item) {
      // rememberVectorPainter keeps the painter across recompositions, so the same vector is not
      // rebuilt each frame; the else branch below draws the Android icon for any Feature not
      // listed, so a Feature without its own branch still shows a badge.
      Feature.NoAccess -> rememberVectorPainter(image = Iconz.Lock)
      // NoArchive and Dewarp load drawable resources; every other branch uses an Iconz vector.
      Feature.NoArchive -> painterResource(id = R.drawable.ic_no_archive)
      Feature.NoRecord -> rememberVectorPainter(image = Iconz.StopCircle)
      Feature.CameraOff -> rememberVectorPainter(image = Iconz.VideocamOff)
      Feature.NoConnection -> rememberVectorPainter(image = Iconz.LinkOff)
      Feature.NoLive -> rememberVectorPainter(image = Iconz.Block)
      Feature.Telemetry -> rememberVectorPainter(image = Iconz.ControlCamera)
      Feature.Speaker -> rememberVectorPainter(image = Iconz.VolumeUp)
      Feature.Mic -> rememberVectorPainter(image = Iconz.Mic)
      Feature.GeoMap -> rememberVectorPainter(image = Iconz.LocationOn)
      Feature.Dewarp -> painterResource(id = R.drawable.ic_dewarp)
      Feature.Plan -> rememberVectorPainter(image = Iconz.Map)
      else -> rememberVectorPainter(image = Iconz.Android)
    }
    Box(
      modifier = Modifier.then(itemModifier).background(
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5F),
        shape = CircleShape,
      ),
      contentAlignment = Alignment.TopStart,
    ) {
      // align(Alignment.Center) overrides the Box's TopStart content alignment for this child, and
      // the Margin.T padding keeps the glyph inside the circle; the onSurfaceVariant tint is the
      // Material 3 content colour for the surfaceVariant background.
      Icon(
        painter = icon,
        contentDescription = null,
        modifier = Modifier.padding(Margin.T).align(Alignment.Center),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
      )
    }
  }
}
