/*
 * Asks the controller to hide the password characters whenever isVisible is false; when it is
 * true, nothing happens.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.text.SecureTextFieldController
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.SecureTextHideEffect(
    isVisible: Boolean,
    controller: SecureTextFieldController
): Unit {
    if (!isVisible) {
        controller.passwordInputTransformation.hide()
    }
}
