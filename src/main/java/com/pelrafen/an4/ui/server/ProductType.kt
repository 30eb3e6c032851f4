/*
 * Maps numeric product codes to license kinds and each kind to a string resource for display.
 */
package com.pelrafen.an4.ui.server

import com.pelrafen.an4.R

enum class ProductType(val value: Int) {
    PT_Unknown(0),
    PT_AxxonNextPro(10),
    PT_AxxonNextStart(11),
    PT_AxxonNextFree(12),
    PT_AxxonNextEnterprise(13);

    fun getNameId(): Int =
        when (this) {
            PT_Unknown -> R.string.license_kind_demo
            PT_AxxonNextPro -> R.string.license_kind_pro
            PT_AxxonNextStart -> R.string.license_kind_start
            PT_AxxonNextFree -> R.string.license_kind_free
            PT_AxxonNextEnterprise -> R.string.license_kind_enterprise
        }

    companion object {
        /**
         * Linear scan over entries; 12 gives PT_AxxonNextFree, and any unmatched code such as 14
         * gives PT_Unknown.
         */
        fun getByValue(value: Int): ProductType =
            entries.firstOrNull { it.value == value } ?: PT_Unknown
    }
}
