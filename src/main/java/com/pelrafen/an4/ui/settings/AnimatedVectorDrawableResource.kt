package com.pelrafen.an4.ui.settings

import android.graphics.drawable.Animatable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Draws an animated-vector drawable and plays its animation once it is shown, tinted with the
 * current content colour like an Icon.
 */
@Composable
internal fun AnimatedVectorDrawableResource(
    @DrawableRes id: Int,
    modifier: Modifier = Modifier,
) {
    val tint = LocalContentColor.current.toArgb()
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                setImageResource(id)
                (drawable as? Animatable)?.start()
            }
        },
        modifier = modifier,
        update = { it.setColorFilter(tint) },
    )
}
