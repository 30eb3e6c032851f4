package unnamed

import android.view.View
import android.view.Window
import androidx.activity.SystemBarStyle

/**
 * Base of the system-bar stylers. It applies no style, as on platform versions where the window
 * can't draw behind its bars; subclasses override [applyBarStyles].
 */
open class EdgeToEdgeBase {
    open fun applyBarStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarDarkContentEnabled: Boolean,
        navigationBarDarkContentEnabled: Boolean,
    ) {
    }
}
