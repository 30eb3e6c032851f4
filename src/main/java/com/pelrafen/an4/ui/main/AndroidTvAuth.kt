/*
 * Drops every Android TV connection whose URL equals the given one from the main state; a null
 * state stays null.
 */
package com.pelrafen.an4.ui.main

import okhttp3.HttpUrl

internal fun MainModel.sendAuthToAndroidTvApp(httpUrl: HttpUrl) {
    val androidTVs =
        (state.value?.androidTvConnections ?: emptyList()).toMutableList().also {
            it.removeIf { listItemTV ->
                listItemTV.url == httpUrl
            }
        }
    _state.value = state.value?.copy(androidTvConnections = androidTVs)
}
