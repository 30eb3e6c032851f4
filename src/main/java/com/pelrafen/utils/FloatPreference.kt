/*
 * Delegate that stores a Float under preferenceName or the property's name.
 */
package com.pelrafen.utils

class FloatPreference(defVal: Float, preferenceName: String? = null)
    : KPreference<Float>(defVal, preferenceName, Float::class.javaPrimitiveType!!) {

}
