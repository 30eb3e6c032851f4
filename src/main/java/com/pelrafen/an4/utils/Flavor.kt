/*
 * Exposes flavor flags, each set by a case-insensitive substring check of one fixed flavor name
 * against a brand keyword.
 */
package com.pelrafen.an4.utils

object Flavor {
    val isAxxon: Boolean = "view365".contains("axxon", true)
    val isItv: Boolean = "view365".contains("itv", true)
    val isAxxonOne: Boolean = "view365".contains("axxonOne", true)
    val isCWerk: Boolean = "view365".contains("cwerk", true)
    val isBezeq: Boolean = "view365".contains("bezeq", true)
    val isZoobla: Boolean = "view365".contains("zoobla", true)
}
