/*
 * Keeps the screen on while KeepScreenOn stays in composition. The effect sets FLAG_KEEP_SCREEN_ON
 * on the hosting Activity's window, and ScreenOnDisposable clears it when the effect is disposed.
 */
package com.pelrafen.utils.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalContext

@Composable
fun KeepScreenOn() {
    val context = LocalContext.current

    // Keyed on Unit, so the flag is set once on entry and cleared on leaving composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        keepScreenOnEffect(context, this)
    }
}

fun Context.findActivity(): Activity? {
    var curContext = this
    // LocalContext may wrap the Activity, so this walks the baseContext chain and returns null if
    // no Activity is found.
    while (curContext is ContextWrapper) {
        if (curContext is Activity) return curContext
        curContext = curContext.baseContext
    }
    return null
}

private fun keepScreenOnEffect(context: Context, scope: DisposableEffectScope): DisposableEffectResult {
    // Without an Activity the window is null, and both setting and clearing the flag are skipped.
    val window = context.findActivity()?.window

    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    return ScreenOnDisposable(window = window)
}
