package com.pelrafen.an4.ui.utils.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.pelrafen.an4.R

/**
 * The app's Material 3 theme: its blue as primary and its orange as secondary, in a light or a
 * dark scheme, with the app's shapes. With [dynamicColor], Android 12 and later take the colours
 * from the wallpaper instead.
 */
@Composable
fun AxxonTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        else -> axxonColorScheme(
            darkTheme = darkTheme,
            primary = colorResource(R.color.colorPrimary),
            accent = colorResource(R.color.colorAccent),
        )
    }
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AxxonShapes,
        content = content,
    )
}

/**
 * The scheme built on the app's two colours. On dark backgrounds both are lightened a little, so
 * they keep their contrast.
 */
private fun axxonColorScheme(darkTheme: Boolean, primary: Color, accent: Color): ColorScheme =
    if (darkTheme) {
        darkColorScheme(
            primary = primary.lighten(),
            onPrimary = Color.Black,
            secondary = accent.lighten(),
            onSecondary = Color.Black,
        )
    } else {
        lightColorScheme(
            primary = primary,
            onPrimary = Color.White,
            secondary = accent,
            onSecondary = Color.White,
        )
    }

/** A third of the way from the colour to white. */
private fun Color.lighten(): Color = Color(
    red = red + (1f - red) / 3f,
    green = green + (1f - green) / 3f,
    blue = blue + (1f - blue) / 3f,
    alpha = alpha,
)
