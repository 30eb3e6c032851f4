/*
 * Runs the detector's suggestion search on the IO dispatcher within the caller's scope and writes
 * each reported product into productState. Cancelling the scope cancels the launched job.
 */
package com.pelrafen.an4.ui.login

import androidx.compose.runtime.MutableState
import com.pelrafen.an3.api.common.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun launchSuggestionSearch(
    scope: CoroutineScope,
    detector: ServiceDetector,
    login: Login,
    productState: MutableState<Product?>
) {
    scope.launch(Dispatchers.IO) {
        detector.searchSuggestions(login = login, updateState = { productState.value = it })
    }
}
