/*
 * Waits one second, then resets the login state on the main thread in the model's viewModelScope.
 */
package com.pelrafen.an4.ui.login

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun LoginModel.scheduleLoginReset() {
    delay(1000.milliseconds)
    viewModelScope.launch(Dispatchers.Main) { resetLoginState() }
}
