/*
 * Debug logger that writes a view's class name and current pixel width and height on each call.
 */
package com.pelrafen.an4.ui.camera

import android.view.View
import timber.log.Timber

internal object ExoSizeLogger : (View) -> Unit {
    override fun invoke(v: View) {
        Timber.d(
            "dex update ${v.javaClass.simpleName}, " +
                    "size=${v.width}x${v.height}"
        )
    }
}
