/*
 * Holds the barcode screen state: send progress plus a set of tags saved in prefs. Tags are stored
 * as one semicolon-joined string. Every add or remove rewrites that string and then re-reads it
 * into state. accept moves loading to Progress and then to Success or Error, keyed by the code.
 */
package com.pelrafen.an4.ui.barcode

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class BarcodeModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val prefs: Prefs,
    private val analytics: Analytics,
) : ViewModelBase<BarcodeState>() {

    init {
        analytics.screenShown("Barcode")
        _state.value = BarcodeState(tags = getTags())
    }

    /**
     * An empty pref maps to an empty set rather than a set holding one empty tag.
     */
    private fun getTags(): Set<String> =
        if (prefs.barcodeTags.isNotEmpty()) {
            prefs.barcodeTags.split(";").toSet()
        } else {
            emptySet()
        }

    /**
     * Every value from clientProvider.getLast() sends the code again. Any failure sets Error and stops
     * collection.
     */
    fun accept(code: String, base64image: String?, tag : String?) {
        // If state were null this stays null, but init always sets it first.
        _state.value = state.value?.copy(loading = Loading.Progress())
        clientProvider.getLast().onEach {
            it.actions().sendBarcode(code, base64image, tag)
        }.onEach {
            Timber.d("code has been sent: $code")
            _state.value = state.value?.copy(loading = Loading.Success(code))
        }.catch { e ->
            Timber.e(e, "failed to send code: $code")
            _state.value = state.value?.copy(loading = Loading.Error(code))
        }.launchIn(viewModelScope)
    }

    fun addTag(tag: String) {
        // Adding an existing tag changes nothing, for example "a;b" plus "b" stays "a;b". A tag
        // containing ";" is read back as two tags.
        val tags = getTags().toMutableSet()
        tags.add(tag)
        prefs.barcodeTags = tags.joinToString(";")
        // Re-reading from prefs keeps state equal to exactly what was stored.
        _state.value = state.value?.copy(tags = getTags())
    }

    fun cancelLoading() {
        _state.value = state.value?.copy(loading = Loading.Idle)
    }

    fun removeTag(tag: String) {
        val tags = getTags().toMutableSet()
        tags.remove(tag)
        // Removing the last tag stores an empty string, which getTags reads as an empty set.
        prefs.barcodeTags = tags.joinToString(";")
        _state.value = state.value?.copy(tags = getTags())
    }
}
