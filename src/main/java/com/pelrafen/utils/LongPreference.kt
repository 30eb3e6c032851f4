/*
 * Delegate that stores a Long under preferenceName or the property's name.
 */
package com.pelrafen.utils

class LongPreference(defVal: Long, preferenceName: String? = null)
    : KPreference<Long>(defVal, preferenceName, Long::class.javaPrimitiveType!!) {

}
