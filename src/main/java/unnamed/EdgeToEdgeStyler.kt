/*
 * Applies edge-to-edge bar styling to a window: content is laid out behind the system bars, each
 * bar gets its scrim color, and the light-appearance flags come from the dark-content flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import android.view.Window
import androidx.activity.SystemBarStyle
import androidx.annotation.DoNotInline
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

open class EdgeToEdgeStyler : EdgeToEdgeBase() {
    @DoNotInline
    override fun applyBarStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarDarkContentEnabled: Boolean,
        navigationBarDarkContentEnabled: Boolean,
    ) {
        val currentView = view
        val decorFitsSystemWindows = false
        // Passing false lets content draw under the status and navigation bars, so insets must be
        // handled by the content.
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
        window.statusBarColor = statusBarStyle.getScrim(statusBarDarkContentEnabled)
        window.navigationBarColor = navigationBarStyle.getScrim(navigationBarDarkContentEnabled)
        val insetsController = WindowInsetsControllerCompat(window, currentView)
        // Each light-appearance flag is the negation of its dark-content flag, so
        // statusBarDarkContentEnabled true gives false here.
        insetsController.isAppearanceLightStatusBars = !statusBarDarkContentEnabled
        insetsController.isAppearanceLightNavigationBars = !navigationBarDarkContentEnabled
    }

}
