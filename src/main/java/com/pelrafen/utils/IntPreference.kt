/*
 * Delegate that stores an Int under preferenceName or the property's name.
 */
package com.pelrafen.utils

class IntPreference(defVal: Int, preferenceName: String? = null)
    : KPreference<Int>(defVal, preferenceName, Int::class.javaPrimitiveType!!) {

}
