package com.pelrafen.an4.ui.camera

import android.app.PictureInPictureParams
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.Rational
import androidx.annotation.RequiresApi

/**
 * Picture-in-picture parameters for the video shown in [sourceRect] (window coordinates). The
 * system accepts aspect ratios between 1:2.39 and 2.39:1 only, so the ratio is held in that range.
 * An empty rect gives null.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun Context.makePipParams(title: String, sourceRect: Rect): PictureInPictureParams? {
    if (sourceRect.width() <= 0 || sourceRect.height() <= 0) return null
    val ratio = sourceRect.width().toFloat() / sourceRect.height()
    val aspect = when {
        ratio > 2.39f -> Rational(239, 100)
        ratio < 1f / 2.39f -> Rational(100, 239)
        else -> Rational(sourceRect.width(), sourceRect.height())
    }
    val builder = PictureInPictureParams.Builder()
        .setAspectRatio(aspect)
        .setSourceRectHint(sourceRect)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        builder.setTitle(title)
    }
    return builder.build()
}
