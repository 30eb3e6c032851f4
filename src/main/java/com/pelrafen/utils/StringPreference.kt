/*
 * Delegate that stores a String, with an optional null default, under preferenceName or the
 * property's name.
 */
package com.pelrafen.utils

class StringPreference constructor(defVal: String? = null, preferenceName: String? = null) : KPreference<String>(defVal, preferenceName, String::class.java) {

}
