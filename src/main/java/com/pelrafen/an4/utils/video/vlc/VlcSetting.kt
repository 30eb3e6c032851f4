/*
 * Builder that renders one LibVLC command-line option from a name, an optional on/off flag and an
 * optional value.
 */
package com.pelrafen.an4.utils.video.vlc

class VlcSetting(val name: String) {

    private var isEnabled: Boolean? = null
    private var value: Any? = null

    fun enabled(isEnabled: Boolean): VlcSetting = this.apply { this.isEnabled = isEnabled }

    /**
     * Only an explicit false adds the "--no-" prefix, and a set value is appended after "=", e.g.
     * "network-caching" with value 300 gives "--network-caching=300".
     */
    override fun toString(): String =
        (if (isEnabled == false) "--no-" else "--") +
            name +
            (value?.let { "=$it" } ?: "")

    fun value(value: Int): VlcSetting = this.apply { this.value = value }

    fun value(value: String): VlcSetting = this.apply { this.value = value }

}
