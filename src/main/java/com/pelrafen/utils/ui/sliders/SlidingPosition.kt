/*
 * Two parcelable positions, collapsed and expanded, each tagged with an Int value.
 */
package com.pelrafen.utils.ui.sliders

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class SlidingPosition(val value: Int) : Parcelable {

    @Parcelize
    data object Collapsed : SlidingPosition(0)

    @Parcelize
    data object Expanded : SlidingPosition(1)

}
