/*
 * Three parcelable singleton navigation targets that share the route "Header" and differ only in
 * the string resource they pass to NavTarget.
 */
package com.pelrafen.an4.ui.utils

import androidx.annotation.StringRes

import com.pelrafen.an4.R

import kotlinx.parcelize.Parcelize

/**
 * Header navigation targets.
 */
sealed class Header(@StringRes name: Int) : NavTarget(name, route = "Header") {
    @Parcelize
    object Visible : Header(R.string.header_visible)

    @Parcelize
    object Hidden : Header(R.string.header_hidden)

    @Parcelize
    object Cut : Header(R.string.header_cut)

}
