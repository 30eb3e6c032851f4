/*
 * Holds observable state: subclasses write _state, and observers read it through the read-only
 * state view.
 */
package com.pelrafen.an4.ui.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class ViewModelBase<T>() : ViewModel() {

    val _state: MutableLiveData<T> = MutableLiveData()

    val state: LiveData<T>
        get() = _state
}
