/*
 * Boolean-typed KPreference taking a default value and an optional preference name.
 */
package com.pelrafen.utils

class BooleanPreference(defVal: Boolean, preferenceName: String? = null) :
    KPreference<Boolean>(defVal, preferenceName, Boolean::class.java)
